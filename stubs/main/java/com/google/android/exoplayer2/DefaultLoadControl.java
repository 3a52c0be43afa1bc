// Stand-in for ExoPlayer 2.11's com.google.android.exoplayer2.DefaultLoadControl (not served): the stand-in player buffers nothing.
package com.google.android.exoplayer2;

public final class DefaultLoadControl {
}
