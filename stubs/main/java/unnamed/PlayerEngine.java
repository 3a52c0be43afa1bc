// ExoPlayer's SimpleExoPlayer (stand-in, stubs/) under the name the playback delegate uses.
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerEngine extends SimpleExoPlayer {
    PlayerEngine(Context context) {
        super(context);
    }
}
