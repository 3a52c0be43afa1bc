package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/** androidx.core.content.ContextCompat under a made-up name. */
public final class ContextHelper {
    private ContextHelper() {
    }

    public static void startForegroundService(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }
}
