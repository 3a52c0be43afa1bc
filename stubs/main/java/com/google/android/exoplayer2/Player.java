// Stand-in for ExoPlayer's com.google.android.exoplayer2.Player (not served): repeat modes and the event listener.
package com.google.android.exoplayer2;

public interface Player {
    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ALL = 2;

    interface EventListener {
        default void onPlayerError(ExoPlaybackException error) {
        }
    }
}
