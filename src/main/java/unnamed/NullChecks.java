package unnamed;

/** kotlin.jvm.internal.Intrinsics under other made-up names; the same role as {@link Checks}. */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkParameterNotNull(Object value, String name) {
        Checks.parameterNotNull(value, name);
    }

    public static void checkValueNotNull(Object value, String expression) {
        Checks.expressionNotNull(value, expression);
    }

    public static void checkNotNull(Object value) {
        Checks.checkNotNull(value);
    }

    public static boolean areEqual(Object first, Object second) {
        return Checks.areEqual(first, second);
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        Checks.expressionNotNull(value, expression);
    }

    public static void throwUninitializedProperty(String name) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
