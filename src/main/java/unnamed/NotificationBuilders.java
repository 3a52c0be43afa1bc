package unnamed;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/** androidx.core.app.NotificationCompat under a made-up name: Builder is NotificationCompat.Builder. */
public final class NotificationBuilders {
    private NotificationBuilders() {
    }

    public static class Builder extends NotificationCompat.Builder {
        public Builder(Context context, String channelId) {
            super(context, channelId);
        }
    }
}
