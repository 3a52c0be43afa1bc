// Stand-in for ExoPlayer 2.11's com.google.android.exoplayer2.audio.AudioListener (not served): the volume change the
// stand-in reports, and the audio events it never reports.
package com.google.android.exoplayer2.audio;

public interface AudioListener {
    default void onAudioSessionId(int audioSessionId) {
    }

    default void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    default void onVolumeChanged(float volume) {
    }
}
