// Stand-in for ExoPlayer 2.11's com.google.android.exoplayer2.upstream.HttpDataSource (not served): the default request
// properties of a data source factory.
package com.google.android.exoplayer2.upstream;

import java.util.HashMap;
import java.util.Map;

public interface HttpDataSource {

    final class RequestProperties {
        private final Map<String, String> properties = new HashMap<>();

        public synchronized void set(String name, String value) {
            properties.put(name, value);
        }

        /**
         * Gives a new mutable copy on each call, whereas ExoPlayer gives one cached unmodifiable
         * map.
         */
        public synchronized Map<String, String> getSnapshot() {
            return new HashMap<>(properties);
        }
    }

    abstract class BaseFactory {
        private final RequestProperties defaultRequestProperties = new RequestProperties();

        public final RequestProperties getDefaultRequestProperties() {
            return defaultRequestProperties;
        }
    }
}
