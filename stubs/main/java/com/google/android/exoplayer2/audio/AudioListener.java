// Stand-in for ExoPlayer 2.11's com.google.android.exoplayer2.audio.AudioListener (not served): the volume change the stand-in reports.
package com.google.android.exoplayer2.audio;

public interface AudioListener {
    default void onVolumeChanged(float volume) {
    }
}
