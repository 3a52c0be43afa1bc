package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/** The letter icon of a unit without a picture (see {@link TextBitmapFactory}). */
public final class TextBitmaps {
    private TextBitmaps() {
    }

    public static Bitmap createTextBitmap(Context context, int textColor, float textSize, String text) {
        return TextBitmapFactory.create(context, textColor, textSize, text);
    }
}
