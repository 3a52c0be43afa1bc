// Stand-in for ExoPlayer 2.11's com.google.android.exoplayer2.source.ProgressiveMediaSource (not served): a URL and the
// HTTP request properties of its data source factory.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Map;

public class ProgressiveMediaSource implements MediaSource {
    private final Uri uri;
    private final HttpDataSource.a dataSourceFactory;

    protected ProgressiveMediaSource(Uri uri, HttpDataSource.a dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public Map<String, String> getRequestProperties() {
        return dataSourceFactory == null ? java.util.Collections.emptyMap() : dataSourceFactory.d().getSnapshot();
    }

    /** Makes sources for local files and content uris (no data source factory). */
    public static final class Factory {
        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(uri, null);
        }
    }
}
