package com.pelsaza.mubert.musicService.delegates;

import unnamed.LambdaBase;
import unnamed.NotificationBuilders;
import unnamed.NullCheck;
import unnamed.SingleArgFunction;
import unnamed.UnitValue;

public final class NotificationUpdateCallback extends LambdaBase implements SingleArgFunction {

    final PlayerStateListener playerStateListener;

    public NotificationUpdateCallback(PlayerStateListener playerStateListener) {
        super(1);
        this.playerStateListener = playerStateListener;
    }


    @Override
    public Object invoke(Object obj) {
        updateNotification((NotificationBuilders.Builder) obj);
        return UnitValue.INSTANCE;
    }

    public final void updateNotification(NotificationBuilders.Builder notification) {
        NullCheck.checkParameter(notification, "notification");
        PlayerStateListener.getMediaNotificationManager(playerStateListener).getNotificationManager().notify(412, notification.build());
    }
}
