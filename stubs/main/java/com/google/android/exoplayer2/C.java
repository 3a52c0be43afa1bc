// Stand-in for ExoPlayer's com.google.android.exoplayer2.C (not served): the constants the app uses.
package com.google.android.exoplayer2;

public final class C {
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;
    public static final int USAGE_MEDIA = 1;
    public static final int CONTENT_TYPE_MUSIC = 2;

    private C() {
    }
}
