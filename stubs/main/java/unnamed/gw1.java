// ExoPlayer's SimpleExoPlayer (stand-in, stubs/) under its obfuscated name: a() = isLoading(), i(volume) = setVolume(volume).
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class gw1 extends SimpleExoPlayer {
    public gw1(Context context) {
        super(context);
    }

    public boolean a() {
        return isLoading();
    }

    public void i(float volume) {
        setVolume(volume);
    }
}
