package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/** io.reactivex.Single under another name; each operator returns a SingleRequest. */
public final class SingleRequest<T> implements SingleSource<T> {
    final Single<T> single;

    private SingleRequest(SingleSource<T> source) {
        this.single = Single.wrap(source);
    }

    public static <T> SingleRequest<T> wrap(SingleSource<T> source) {
        return new SingleRequest<>(source);
    }

    public <R> SingleRequest<R> compose(SingleTransformer<? super T, ? extends R> transformer) {
        return wrap(single.compose(transformer));
    }

    public <R> SingleRequest<R> map(Function<? super T, ? extends R> mapper) {
        return wrap(single.map(mapper));
    }

    public Disposable subscribe(BiConsumer<? super T, ? super Throwable> onCallback) {
        return single.subscribe(onCallback);
    }

    public Disposable subscribe(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return single.subscribe(onSuccess, onError);
    }

    @Override
    public void subscribe(SingleObserver<? super T> observer) {
        single.subscribe(observer);
    }
}
