/*
 * Kotlin one-argument function passed to showNotification for non-playing states; it reposts the
 * notification through the system NotificationManager instead of calling startForeground, so the
 * service's foreground status is left as it is.
 */
package com.pelsaza.mubert.musicService.delegates;

import kotlin.jvm.internal.Lambda;
import androidx.core.app.NotificationCompat;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class NotificationUpdateCallback extends Lambda implements Function1 {

    final PlayerStateListener playerStateListener;

    public NotificationUpdateCallback(PlayerStateListener playerStateListener) {
        super(1);
        this.playerStateListener = playerStateListener;
    }


    @Override
    public Object invoke(Object notification) {
        updateNotification((NotificationCompat.Builder) notification);
        return Unit.INSTANCE;
    }

    public final void updateNotification(NotificationCompat.Builder notification) {
        Intrinsics.checkNotNullParameter(notification, "notification");
        // Id 412 matches ForegroundStartCallback, so this replaces the existing media notification
        // rather than adding a second one.
        PlayerStateListener.getMediaNotificationManager(playerStateListener).getNotificationManager().notify(412, notification.build());
    }
}
