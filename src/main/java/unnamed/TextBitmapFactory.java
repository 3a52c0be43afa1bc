package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

/** Draws a short text (a unit's initials) into a square bitmap, optionally on a filled circle. */
public final class TextBitmapFactory {
    private TextBitmapFactory() {
    }

    /** The text in textColor on a transparent square; textSize is in sp. */
    public static Bitmap create(Context context, int textColor, float textSize, String text) {
        return draw(context, Color.TRANSPARENT, textColor, textSize, text);
    }

    /** The text in textColor on a circle of circleColor (transparent: no circle). */
    public static Bitmap draw(Context context, int circleColor, int textColor, float textSize, String text) {
        String label = text == null ? "" : text;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics()));
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        int side = (int) Math.ceil(Math.max(textPaint.measureText(label), textHeight) * 1.5f) + 1;
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (circleColor != Color.TRANSPARENT) {
            Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            circlePaint.setColor(circleColor);
            canvas.drawCircle(side / 2f, side / 2f, side / 2f, circlePaint);
        }
        canvas.drawText(label, side / 2f, side / 2f - (metrics.ascent + metrics.descent) / 2f, textPaint);
        return bitmap;
    }
}
