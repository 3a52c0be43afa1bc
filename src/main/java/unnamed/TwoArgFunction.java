package unnamed;

/** kotlin.jvm.functions.Function2 (invoke(p1, p2)). */
public interface TwoArgFunction<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
}
