package unnamed;

import kotlin.jvm.functions.Function0;

/** kotlin.LazyKt.lazy(initializer) under another name; the same role as {@link LazyValues}. */
public final class Lazies {
    private Lazies() {
    }

    public static <T> LazyValue<T> lazyOf(Function0<? extends T> initializer) {
        return LazyValues.of(initializer);
    }
}
