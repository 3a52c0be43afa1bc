// Stand-in for ExoPlayer 2.11's com.google.android.exoplayer2.source.ProgressiveMediaSource (not served): a URL and the
// HTTP request properties of its data source factory.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Map;

public class ProgressiveMediaSource implements MediaSource {
    private final Uri uri;
    private final HttpDataSource.BaseFactory dataSourceFactory;

    private ProgressiveMediaSource(Uri uri, HttpDataSource.BaseFactory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public Map<String, String> getRequestProperties() {
        return dataSourceFactory == null ? java.util.Collections.emptyMap() : dataSourceFactory.getDefaultRequestProperties().getSnapshot();
    }

    /** Makes sources over a data source factory, or (none) for local files and content uris. */
    public static final class Factory {
        private final HttpDataSource.BaseFactory dataSourceFactory;

        public Factory() {
            this(null);
        }

        public Factory(HttpDataSource.BaseFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(uri, dataSourceFactory);
        }
    }
}
