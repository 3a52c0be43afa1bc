package unnamed;

import io.reactivex.functions.BiConsumer;

/** A result callback of a request: (response, error), as io.reactivex.functions.BiConsumer. */
public interface PairCallback extends BiConsumer<Object, Object> {
    @Override
    void accept(Object first, Object second);
}
