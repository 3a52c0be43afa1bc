package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

/** io.reactivex.Single under another name; subscribeResult = subscribe(BiConsumer). */
public final class SingleCall<T> {
    private final Single<T> single;

    private SingleCall(SingleSource<T> source) {
        this.single = Single.wrap(source);
    }

    public static <T> SingleCall<T> wrap(SingleSource<T> source) {
        return new SingleCall<>(source);
    }

    public Disposable subscribeResult(BiConsumer<? super T, ? super Throwable> onResult) {
        return single.subscribe(onResult);
    }

    public Disposable subscribe(io.reactivex.functions.Consumer<? super T> onSuccess, io.reactivex.functions.Consumer<? super Throwable> onError) {
        return single.subscribe(onSuccess, onError);
    }
}
