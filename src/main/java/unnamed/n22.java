package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/** io.reactivex.Observable under its obfuscated name: f = create, m = flatMap, k = doOnNext, i = doOnError,
 *  y = subscribe(onNext, onError); each operator returns an n22. */
public final class n22<T> implements z22<T> {
    final Observable<T> observable;

    private n22(ObservableSource<T> source) {
        this.observable = Observable.wrap(source);
    }

    public static <T> n22<T> wrap(ObservableSource<T> source) {
        return new n22<>(source);
    }

    public static <T> n22<T> f(OnSubscribe<T> source) {
        return wrap(Observable.<T>create(emitter -> source.subscribe(new Emitter<>(emitter))));
    }

    public <R> n22<R> m(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return wrap(observable.flatMap(mapper));
    }

    public n22<T> k(Consumer<? super T> onNext) {
        return wrap(observable.doOnNext(onNext));
    }

    public n22<T> i(Consumer<? super Throwable> onError) {
        return wrap(observable.doOnError(onError));
    }

    public Disposable y(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return observable.subscribe(onNext, onError);
    }

    @Override
    public void subscribe(Observer<? super T> observer) {
        observable.subscribe(observer);
    }

    /** io.reactivex.ObservableOnSubscribe, handed an {@link Emitter}. */
    public interface OnSubscribe<T> {
        void subscribe(Emitter<T> emitter) throws Exception;
    }

    /** io.reactivex.ObservableEmitter: d = onNext, b = onComplete, c = onError. */
    public static final class Emitter<T> {
        private final ObservableEmitter<T> emitter;

        Emitter(ObservableEmitter<T> emitter) {
            this.emitter = emitter;
        }

        public void d(T value) {
            emitter.onNext(value);
        }

        public void b() {
            emitter.onComplete();
        }

        public void c(Throwable error) {
            emitter.onError(error);
        }

        public void onError(Throwable error) {
            emitter.onError(error);
        }
    }
}
