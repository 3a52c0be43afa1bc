// Stand-in for ExoPlayer's ProgressiveMediaSource (not served): a media file or stream at one Uri.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public class ProgressiveMediaSource implements MediaSource {
    private final Uri uri;

    private ProgressiveMediaSource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Factory {
        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(uri);
        }
    }
}
