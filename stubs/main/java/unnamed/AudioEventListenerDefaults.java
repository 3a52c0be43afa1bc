// The desugared default methods of ExoPlayer's audio.AudioListener (stand-in, stubs/): ExoPlayer's defaults do nothing.
package unnamed;

public final class AudioEventListenerDefaults {
    private AudioEventListenerDefaults() {
    }

    public static void onAudioSessionId(AudioEventListener listener, int audioSessionId) {
    }

    public static void onAudioAttributesChanged(AudioEventListener listener, AudioAttributesInfo audioAttributes) {
    }

    public static void onVolumeChanged(AudioEventListener listener, float volume) {
    }
}
