package unnamed;

import kotlin.jvm.functions.Function1;

/** kotlin.jvm.functions.Function1 under its obfuscated name: k(p) is invoke(p). */
public interface gv0<P, R> extends Function1<P, R> {

    R k(P p);

    @Override
    default R invoke(P p) {
        return k(p);
    }

    /** A kotlin Function1 (e.g. a Kotlin lambda) seen under this name. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static gv0 of(Function1 function) {
        return function::invoke;
    }
}
