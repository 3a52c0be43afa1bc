package com.pelsaza.mubert.presentation.fragments;

import unnamed.aj3;
import unnamed.ev0;
import unnamed.gw1;
import unnamed.wc1;

public final class PlayerPrepareTask extends wc1 implements ev0 {

    final /* synthetic */ PlayLayout playLayout;

    public PlayerPrepareTask(PlayLayout playLayout) {
        super(0);
        this.playLayout = playLayout;
    }

    // Retries after 50 ms while player.a() holds, otherwise attaches the player to the view
    public final void updatePlayer() {
        PlayLayout.getPlayerHandler(playLayout).removeCallbacks(PlayLayout.getUpdatePlayerRunnable(playLayout));

        gw1  player = PlayLayout.getPlayer(playLayout);

        if (player != null && player.a()) {
            PlayLayout.getPlayerHandler(playLayout).postDelayed(PlayLayout.getUpdatePlayerRunnable(playLayout), 50L);
            return;
        }
        gw1 player2 = PlayLayout.getPlayer(playLayout);
        if (player2 != null) {
            player2.i(0.0f);
        }
        playLayout.getBinding().playerView.setPlayer(PlayLayout.getPlayer(playLayout));
        PlayLayout.setState(playLayout, 111);
    }

    @Override // unnamed.ev0
    public Object d() {
        updatePlayer();
        return aj3.a;
    }
}
