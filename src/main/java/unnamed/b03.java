package unnamed;

import io.reactivex.SingleEmitter;

/** io.reactivex.SingleEmitter under its obfuscated name: a = onSuccess, c = onError (an error after the end, e.g. a
 *  second failed download of the same step, is dropped: tryOnError). */
public final class b03<T> implements g03<T> {
    private final SingleEmitter<T> emitter;

    b03(SingleEmitter<T> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void a(T value) {
        emitter.onSuccess(value);
    }

    public void c(Throwable error) {
        emitter.tryOnError(error);
    }
}
