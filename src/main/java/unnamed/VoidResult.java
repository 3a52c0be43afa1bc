package unnamed;

/** kotlin.Unit under another name; the same role as {@link UnitValue}. */
public final class VoidResult {
    public static final kotlin.Unit INSTANCE = UnitValue.INSTANCE;

    private VoidResult() {
    }
}
