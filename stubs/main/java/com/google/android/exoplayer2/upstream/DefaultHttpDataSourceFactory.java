// Stand-in for ExoPlayer 2.11's com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory (not served): the
// user agent is sent with the default request properties.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory extends HttpDataSource.BaseFactory {
    public DefaultHttpDataSourceFactory(String userAgent) {
        // ExoPlayer keeps userAgent out of these.
        getDefaultRequestProperties().set("User-Agent", userAgent);
    }
}
