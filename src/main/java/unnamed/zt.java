package unnamed;

import android.content.Context;

import coil.Coil;

/** coil.Coil under its obfuscated name: a(context) is imageLoader(context) (as coil.c). */
public final class zt {
    private zt() {
    }

    public static coil.c a(Context context) {
        return new coil.c(Coil.imageLoader(context));
    }
}
