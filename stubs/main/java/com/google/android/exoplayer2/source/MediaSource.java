// Stand-in for ExoPlayer 2.11's com.google.android.exoplayer2.source.MediaSource (not served): what the stand-in player opens.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.Map;

public interface MediaSource {
    Uri getUri();

    default Map<String, String> getRequestProperties() {
        return java.util.Collections.emptyMap();
    }
}
