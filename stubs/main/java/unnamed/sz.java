package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/** ExoPlayer's ExoPlayerFactory under its obfuscated name (stand-in): a = newSimpleInstance. */
public final class sz {

    private sz() {
    }

    public static Uz a(Context context, TrackSelector trackSelector) {
        return new Uz(context, trackSelector);
    }
}
