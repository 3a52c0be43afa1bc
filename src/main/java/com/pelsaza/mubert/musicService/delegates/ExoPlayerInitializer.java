/*
 * Builds the SimpleExoPlayer for ExoPlayerDelegate's Lazy; invoke() runs on first access and
 * assembles the player from the delegate's PlayerSetup before attaching the delegate's listeners.
 */
package com.pelsaza.mubert.musicService.delegates;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class ExoPlayerInitializer extends Lambda<SimpleExoPlayer> implements Function0<SimpleExoPlayer> {
    final Context context;
    final ExoPlayerDelegate exoPlayerDelegate;

    public ExoPlayerInitializer(Context context, ExoPlayerDelegate exoPlayerDelegate) {
        // Passes the Function0 arity of zero to the Kotlin Lambda base.
        super(0);
       this.context = context;
       this.exoPlayerDelegate = exoPlayerDelegate;
    }

    @Override
    public final SimpleExoPlayer invoke() {
        SimpleExoPlayer exoPlayer = ExoPlayerFactory.newSimpleInstance(
            context,
            ExoPlayerDelegate.getDataSourceFactory(exoPlayerDelegate).getRenderersFactory(),
            ExoPlayerDelegate.getDataSourceFactory(exoPlayerDelegate).getTrackSelector(),
            ExoPlayerDelegate.getDataSourceFactory(exoPlayerDelegate).getLoadControl()
        );
        // The true flag makes ExoPlayer handle audio focus itself using these attributes.
        exoPlayer.setAudioAttributes(ExoPlayerDelegate.getDataSourceFactory(exoPlayerDelegate).getAudioAttributes(), true);
        // Created paused, so nothing plays until ExoPlayerDelegate.play() sets playWhenReady.
        exoPlayer.setPlayWhenReady(false);
        // Attaching listeners at creation lets state and error events from the first prepare reach
        // PlayerEventListener.
        exoPlayer.addAudioListener(ExoPlayerDelegate.getAudioListener(exoPlayerDelegate));
        exoPlayer.addListener(ExoPlayerDelegate.getPlayerListener(exoPlayerDelegate));

        return exoPlayer;
    }
}
