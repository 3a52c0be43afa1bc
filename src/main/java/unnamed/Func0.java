package unnamed;

/** kotlin.jvm.functions.Function0 under another name; a {@link NoArgFunction}, so it goes where that is asked for. */
public interface Func0<R> extends NoArgFunction<R> {
}
