// ExoPlayer's ExoPlayerFactory (stand-in, stubs/) under a made-up name: create = newSimpleInstance(context, renderers, tracks, loadControl).
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class PlayerEngines {
    private PlayerEngines() {
    }

    public static PlayerEngine create(Context context, DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        return new PlayerEngine(context);
    }
}
