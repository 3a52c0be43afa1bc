package unnamed;

/** kotlin.jvm.functions.Function0 (invoke()). */
public interface NoArgFunction<R> extends kotlin.jvm.functions.Function0<R> {
}
