package unnamed;

/** kotlin.text.StringsKt under its obfuscated name: C is startsWith$default. */
public final class t53 {
    private t53() {
    }

    public static boolean C(String text, String prefix, boolean ignoreCase, int mask, Object marker) {
        return kotlin.text.StringsKt.startsWith(text, prefix, (mask & 2) == 0 && ignoreCase);
    }
}
