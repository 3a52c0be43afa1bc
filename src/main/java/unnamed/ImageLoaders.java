package unnamed;

import android.content.Context;

import coil.Coil;
import coil.ImageLoader;

/** coil's app-wide image loader (coil.Coil.imageLoader(context)). */
public final class ImageLoaders {
    private ImageLoaders() {
    }

    public static ImageLoader get(Context context) {
        return Coil.imageLoader(context);
    }
}
