// Stand-in for ExoPlayer's com.google.android.exoplayer2.source.MediaSource (not served).
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
