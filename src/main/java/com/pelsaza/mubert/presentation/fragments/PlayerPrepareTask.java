/*
 * When invoked as a Function0, waits on PlayLayout's handler until the layout's player stops
 * loading, then mutes it, hands it to the binding's player view and sets the layout's state to
 * 111.
 */
package com.pelsaza.mubert.presentation.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.google.android.exoplayer2.SimpleExoPlayer;
import kotlin.jvm.internal.Lambda;

public final class PlayerPrepareTask extends Lambda implements Function0 {

    final /* synthetic */ PlayLayout playLayout;

    public PlayerPrepareTask(PlayLayout playLayout) {
        super(0);
        this.playLayout = playLayout;
    }

    // Retries after 50 ms while player.isLoading() holds, otherwise attaches the player to the view
    public final void updatePlayer() {
        // Drops any pending retry first, so repeated invocations keep at most one retry scheduled.
        PlayLayout.getPlayerHandler(playLayout).removeCallbacks(PlayLayout.getUpdatePlayerRunnable(playLayout));

        SimpleExoPlayer player = PlayLayout.getPlayer(playLayout);

        // A null player skips the retry and still reaches the attach step, which passes null to
        // the view.
        if (player != null && player.isLoading()) {
            PlayLayout.getPlayerHandler(playLayout).postDelayed(PlayLayout.getUpdatePlayerRunnable(playLayout), 50L);
            return;
        }
        SimpleExoPlayer player2 = PlayLayout.getPlayer(playLayout);
        if (player2 != null) {
            player2.setVolume(0.0f);
        }
        playLayout.getBinding().playerView.setPlayer(PlayLayout.getPlayer(playLayout));
        PlayLayout.setState(playLayout, 111);
    }

    @Override // kotlin.Function0
    public Object invoke() {
        updatePlayer();
        return Unit.INSTANCE;
    }
}
