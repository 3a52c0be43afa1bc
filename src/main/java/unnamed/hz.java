package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** androidx.core.content.ContextCompat under its obfuscated name: c(context, id) is getColor(context, id). */
public final class hz {
    private hz() {
    }

    public static int c(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
