package unnamed;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt.toLongOrNull(text). */
public final class StringExtensions {
    private StringExtensions() {
    }

    public static Long toLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }
}
