package unnamed;

/** kotlin.jvm.functions.Function2 (invoke(p1, p2)); the same role as {@link TwoArgFunction}. */
public interface Func2<P1, P2, R> extends TwoArgFunction<P1, P2, R> {
}
