package unnamed;

/** kotlin.jvm.functions.Function1 (invoke(p)). */
public interface Func1<P, R> extends kotlin.jvm.functions.Function1<P, R> {
}
