package unnamed;

/** kotlin.Unit under another name, as the result type of a callback; the same role as {@link UnitValue}. */
public final class NoResult {
    private NoResult() {
    }
}
