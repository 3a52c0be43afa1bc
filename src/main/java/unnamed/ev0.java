package unnamed;

import kotlin.jvm.functions.Function0;

/** kotlin.jvm.functions.Function0 under its obfuscated name: d() is invoke(). */
public interface ev0<R> extends Function0<R> {

    R d();

    @Override
    default R invoke() {
        return d();
    }
}
