package unnamed;

/** kotlin.jvm.internal.Intrinsics under its obfuscated name: g = checkNotNullParameter, d = checkNotNull, f = checkNotNullExpressionValue. */
public final class h91 {
    private h91() {
    }

    public static void g(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    public static void d(Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(value);
    }

    public static void f(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
