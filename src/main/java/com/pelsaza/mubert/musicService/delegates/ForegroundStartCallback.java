package com.pelsaza.mubert.musicService.delegates;

import android.util.Log;

import unnamed.LambdaBase;
import unnamed.NotificationBuilders;
import unnamed.NullCheck;
import unnamed.SingleArgFunction;
import unnamed.UnitValue;

public final class ForegroundStartCallback extends LambdaBase implements SingleArgFunction {

    final PlayerStateListener playerStateListener;

    public ForegroundStartCallback(PlayerStateListener playerStateListener) {
        super(1);
        this.playerStateListener = playerStateListener;
    }

    @Override
    public Object invoke(Object obj) {
        startInForeground((NotificationBuilders.Builder) obj);
        return UnitValue.INSTANCE;
    }

    public final void startInForeground(NotificationBuilders.Builder notification) {
        NullCheck.checkParameter(notification, "notification");
        Log.i("PlayerStateListener", "startForeground");
        PlayerStateListener.getService(playerStateListener).startForeground(412, notification.build());
    }
}
