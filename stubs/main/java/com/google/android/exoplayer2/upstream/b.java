// Stand-in for ExoPlayer 2.11's com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory (not served),
// under its obfuscated name: the user agent is sent with the default request properties.
package com.google.android.exoplayer2.upstream;

public final class b extends HttpDataSource.a {
    public b(String userAgent) {
        d().b("User-Agent", userAgent);
    }
}
