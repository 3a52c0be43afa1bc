package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/** io.reactivex.Single under made-up members (create with a ResultEmitter, scheduleOn = observeOn); each operator returns an RxSingle. */
public final class RxSingle<T> implements ResultSource<T> {
    final Single<T> single;

    private RxSingle(SingleSource<T> source) {
        this.single = Single.wrap(source);
    }

    public static <T> RxSingle<T> wrap(SingleSource<T> source) {
        return new RxSingle<>(source);
    }

    public static <T> RxSingle<T> create(OnSubscribe<T> source) {
        return wrap(Single.<T>create(emitter -> source.subscribe(new ResultEmitter<>(emitter))));
    }

    public RxSingle<T> scheduleOn(Scheduler scheduler) {
        return wrap(single.observeOn(scheduler));
    }

    public <R> RxSingle<R> flatMap(Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        return wrap(single.flatMap(mapper));
    }

    public RxSingle<T> doOnSuccess(Consumer<? super T> onSuccess) {
        return wrap(single.doOnSuccess(onSuccess));
    }

    public RxDisposable subscribe(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return RxDisposable.of(single.subscribe(onSuccess, onError));
    }

    @Override
    public void subscribe(SingleObserver<? super T> observer) {
        single.subscribe(observer);
    }

    /** io.reactivex.SingleOnSubscribe, handed a {@link ResultEmitter}. */
    public interface OnSubscribe<T> {
        void subscribe(ResultEmitter<T> emitter) throws Exception;
    }
}
