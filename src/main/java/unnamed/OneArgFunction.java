package unnamed;

/** kotlin.jvm.functions.Function1 under another name; the same role as {@link Func1}. */
public interface OneArgFunction<P, R> extends Func1<P, R> {
}
