package unnamed;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt under its obfuscated name: r(text) is isBlank(text), C is startsWith$default. */
public final class t53 {
    private t53() {
    }

    public static boolean C(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.startsWith(text, prefix, (mask & 2) == 0 && ignoreCase);
    }

    public static boolean r(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
