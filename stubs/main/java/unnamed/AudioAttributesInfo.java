// ExoPlayer's audio.AudioAttributes (stand-in, stubs/) under a made-up name.
package unnamed;

import com.google.android.exoplayer2.audio.AudioAttributes;

public final class AudioAttributesInfo extends AudioAttributes {
    private AudioAttributesInfo() {
    }
}
