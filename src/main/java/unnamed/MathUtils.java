package unnamed;

/** kotlin.math.MathKt under another name (roundToInt). */
public final class MathUtils {
    public static int roundToInt(double value) {
        return kotlin.math.MathKt.roundToInt(value);
    }
}
