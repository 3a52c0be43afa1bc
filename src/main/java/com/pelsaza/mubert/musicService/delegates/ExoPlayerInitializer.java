package com.pelsaza.mubert.musicService.delegates;

import android.content.Context;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import unnamed.PlayerEngine;
import unnamed.PlayerEngines;

public final class ExoPlayerInitializer extends Lambda<PlayerEngine> implements Function0<PlayerEngine> {
    final Context context;
    final ExoPlayerDelegate exoPlayerDelegate;

    public ExoPlayerInitializer(Context context, ExoPlayerDelegate exoPlayerDelegate) {
        super(0);
       this.context = context;
       this.exoPlayerDelegate = exoPlayerDelegate;
    }

    @Override
    public final PlayerEngine invoke() {
        PlayerEngine exoPlayer = PlayerEngines.create(
            context,
            ExoPlayerDelegate.getDataSourceFactory(exoPlayerDelegate).getRenderersFactory(),
            ExoPlayerDelegate.getDataSourceFactory(exoPlayerDelegate).getTrackSelector(),
            ExoPlayerDelegate.getDataSourceFactory(exoPlayerDelegate).getLoadControl()
        );
        exoPlayer.setAudioAttributes(ExoPlayerDelegate.getDataSourceFactory(exoPlayerDelegate).getAudioAttributes(), true);
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.addAudioListener(ExoPlayerDelegate.getAudioListener(exoPlayerDelegate));
        exoPlayer.addListener(ExoPlayerDelegate.getPlayerListener(exoPlayerDelegate));

        return exoPlayer;
    }
}
