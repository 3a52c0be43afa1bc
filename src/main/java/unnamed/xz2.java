package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/** io.reactivex.Single under its obfuscated name: b/r = create, g = flatMap, f = doOnSuccess, e = doOnError,
 *  h = flatMapObservable; each operator returns an xz2. */
public final class xz2<T> implements n03<T> {
    final Single<T> single;

    private xz2(SingleSource<T> source) {
        this.single = Single.wrap(source);
    }

    public static <T> xz2<T> wrap(SingleSource<T> source) {
        return new xz2<>(source);
    }

    public static <T> xz2<T> b(OnSubscribe<T> source) {
        return wrap(Single.<T>create(emitter -> source.subscribe(new b03<>(emitter))));
    }

    public static <T> xz2<T> r(OnSubscribe<T> source) {
        return b(source);
    }

    public <R> xz2<R> g(Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        return wrap(single.flatMap(mapper));
    }

    public xz2<T> f(Consumer<? super T> onSuccess) {
        return wrap(single.doOnSuccess(onSuccess));
    }

    public xz2<T> e(Consumer<? super Throwable> onError) {
        return wrap(single.doOnError(onError));
    }

    public <R> n22<R> h(Function<? super T, ? extends z22<? extends R>> mapper) {
        return n22.wrap(single.flatMapObservable(mapper));
    }

    @Override
    public void subscribe(SingleObserver<? super T> observer) {
        single.subscribe(observer);
    }

    /** io.reactivex.SingleOnSubscribe, handed a {@link b03}. */
    public interface OnSubscribe<T> {
        void subscribe(b03<T> emitter) throws Exception;
    }
}
