// Stand-in for ExoPlayer 2.11's com.google.android.exoplayer2.PlaybackParameters (not served): only a type in Player.EventListener's
// signatures; the stand-in player never makes one.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    private PlaybackParameters() {
    }
}
