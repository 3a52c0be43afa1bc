package unnamed;

import io.reactivex.SingleEmitter;

/** io.reactivex.SingleEmitter, given to {@link RxSingle#create}: emit(v) is onSuccess(v). */
public final class ResultEmitter<T> {
    private final SingleEmitter<T> emitter;

    ResultEmitter(SingleEmitter<T> emitter) {
        this.emitter = emitter;
    }

    public void emit(T value) {
        emitter.onSuccess(value);
    }
}
