package unnamed;

/** kotlin.jvm.functions.Function0 under another name; the same role as {@link NoArgFunction}. */
public interface ZeroArgFunction<R> extends NoArgFunction<R> {
}
