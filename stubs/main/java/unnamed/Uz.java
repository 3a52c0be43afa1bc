package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.trackselection.TrackSelector;

/** ExoPlayer's SimpleExoPlayer under its obfuscated name (stand-in, see SimpleExoPlayer): A = release,
 *  c = setRepeatMode, b = setVideoScalingMode, a = setAudioAttributes. */
public class Uz extends SimpleExoPlayer {

    public Uz(Context context, TrackSelector trackSelector) {
        super(context, trackSelector);
    }

    public void A() {
        release();
    }

    public void c(int repeatMode) {
        setRepeatMode(repeatMode);
    }

    public void b(int videoScalingMode) {
        setVideoScalingMode(videoScalingMode);
    }

    public void a(AudioAttributes audioAttributes, boolean handleAudioFocus) {
        setAudioAttributes(audioAttributes, handleAudioFocus);
    }
}
