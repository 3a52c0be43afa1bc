package unnamed;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/** kotlin.LazyKt.lazy(initializer). */
public final class LazyValues {
    private LazyValues() {
    }

    public static <T> LazyValue<T> of(Function0<? extends T> initializer) {
        return new LazyValue<>(LazyKt.lazy(initializer));
    }

    /** The same as {@link #of}. */
    public static <T> LazyValue<T> lazy(Function0<? extends T> initializer) {
        return of(initializer);
    }
}
