package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/** io.reactivex.Single under another name (onErrorResume = onErrorResumeNext); each operator returns a SingleTask. */
public final class SingleTask<T> implements SingleTaskSource<T> {
    final Single<T> single;

    private SingleTask(SingleSource<T> source) {
        this.single = Single.wrap(source);
    }

    public static <T> SingleTask<T> wrap(SingleSource<T> source) {
        return new SingleTask<>(source);
    }

    public static <T> SingleTask<T> just(T item) {
        return wrap(Single.just(item));
    }

    public <R> SingleTask<R> map(Function<? super T, ? extends R> mapper) {
        return wrap(single.map(mapper));
    }

    public SingleTask<T> doOnSuccess(Consumer<? super T> onSuccess) {
        return wrap(single.doOnSuccess(onSuccess));
    }

    public SingleTask<T> onErrorResume(Function<? super Throwable, ? extends SingleSource<? extends T>> resume) {
        return wrap(single.onErrorResumeNext(resume));
    }

    public Disposable subscribe(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return single.subscribe(onSuccess, onError);
    }

    @Override
    public void subscribe(SingleObserver<? super T> observer) {
        single.subscribe(observer);
    }
}
