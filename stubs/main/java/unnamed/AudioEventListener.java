// ExoPlayer's audio.AudioListener (stand-in, stubs/) under a made-up name, with the audio events the stand-in never reports.
package unnamed;

import com.google.android.exoplayer2.audio.AudioListener;

public interface AudioEventListener extends AudioListener {
    default void onAudioSessionId(int audioSessionId) {
    }

    default void onAudioAttributesChanged(AudioAttributesInfo audioAttributes) {
    }
}
