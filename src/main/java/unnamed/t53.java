package unnamed;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt under its obfuscated name: r(text) is isBlank(text). */
public final class t53 {
    private t53() {
    }

    public static boolean r(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
