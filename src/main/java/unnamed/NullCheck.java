package unnamed;

/** kotlin.jvm.internal.Intrinsics under other made-up names; the same role as {@link Checks}. */
public final class NullCheck {
    private NullCheck() {
    }

    public static void checkParameter(Object value, String name) {
        Checks.parameterNotNull(value, name);
    }

    public static void checkExpression(Object value, String expression) {
        Checks.expressionNotNull(value, expression);
    }
}
