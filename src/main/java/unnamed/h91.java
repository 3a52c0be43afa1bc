package unnamed;

/** kotlin.jvm.internal.Intrinsics under its obfuscated name: g = checkNotNullParameter, f = checkNotNullExpressionValue, b = areEqual, d = checkNotNull; the same role as {@link Checks}. */
public final class h91 {
    private h91() {
    }

    public static void g(Object value, String name) {
        Checks.parameterNotNull(value, name);
    }

    public static void f(Object value, String expression) {
        Checks.expressionNotNull(value, expression);
    }

    public static boolean b(Object first, Object second) {
        return Checks.areEqual(first, second);
    }

    public static void d(Object value) {
        Checks.checkNotNull(value);
    }
}
