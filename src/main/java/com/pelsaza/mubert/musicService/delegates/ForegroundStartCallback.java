/*
 * Kotlin one-argument function handed to MediaNotificationManager.showNotification when playback
 * starts; it builds the notification it receives and promotes the MusicService to the foreground
 * with it.
 */
package com.pelsaza.mubert.musicService.delegates;

import android.util.Log;

import kotlin.jvm.internal.Lambda;
import androidx.core.app.NotificationCompat;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ForegroundStartCallback extends Lambda implements Function1 {

    final PlayerStateListener playerStateListener;

    public ForegroundStartCallback(PlayerStateListener playerStateListener) {
        super(1);
        this.playerStateListener = playerStateListener;
    }

    @Override
    public Object invoke(Object notification) {
        // The unchecked cast means any argument other than a NotificationCompat.Builder fails with
        // ClassCastException.
        startInForeground((NotificationCompat.Builder) notification);
        return Unit.INSTANCE;
    }

    public final void startInForeground(NotificationCompat.Builder notification) {
        Intrinsics.checkNotNullParameter(notification, "notification");
        Log.i("PlayerStateListener", "startForeground");
        // Id 412 is shared with NotificationUpdateCallback, so later updates replace this
        // foreground notification.
        PlayerStateListener.getService(playerStateListener).startForeground(412, notification.build());
    }
}
