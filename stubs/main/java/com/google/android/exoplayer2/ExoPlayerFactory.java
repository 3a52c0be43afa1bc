// Stand-in for ExoPlayer's com.google.android.exoplayer2.ExoPlayerFactory (not served).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer(context);
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(context, trackSelector);
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultRenderersFactory renderersFactory, TrackSelector trackSelector,
                                                    DefaultLoadControl loadControl) {
        // Drops the renderers factory and load control, which ExoPlayer's factory builds the
        // player with.
        return new SimpleExoPlayer(context, trackSelector);
    }
}
