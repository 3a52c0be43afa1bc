package unnamed;

import android.graphics.Bitmap;

import coil.bitmap.BitmapPool;
import coil.size.Size;
import coil.transform.CircleCropTransformation;
import coil.transform.Transformation;

import kotlin.coroutines.Continuation;

/** coil.transform.CircleCropTransformation (final, so this hands the calls on). */
public class CircleTransformation implements Transformation {
    private final CircleCropTransformation circleCrop = new CircleCropTransformation();

    @Override
    public String key() {
        return circleCrop.key();
    }

    @Override
    public Object transform(BitmapPool pool, Bitmap input, Size size, Continuation<? super Bitmap> continuation) {
        return circleCrop.transform(pool, input, size, continuation);
    }
}
