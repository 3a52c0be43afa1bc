package unnamed;

import kotlin.Lazy;

/** kotlin.Lazy: a value computed on first getValue(). */
public final class LazyValue<T> implements Lazy<T> {
    private final Lazy<T> lazy;

    LazyValue(Lazy<T> lazy) {
        this.lazy = lazy;
    }

    @Override
    public T getValue() {
        return lazy.getValue();
    }

    @Override
    public boolean isInitialized() {
        return lazy.isInitialized();
    }
}
