package unnamed;

/** kotlin.Unit under its obfuscated name: aj3.a is kotlin.Unit.INSTANCE; the same role as {@link UnitValue}. */
public final class aj3 {
    public static final kotlin.Unit a = UnitValue.INSTANCE;

    private aj3() {
    }
}
