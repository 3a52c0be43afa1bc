package unnamed;

import io.reactivex.rxkotlin.SubscribersKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** io.reactivex.rxkotlin's subscribeBy for an {@link RxSingle}, an Observable (onError, onComplete, onNext) and a Single (onError, onSuccess). */
public final class RxSubscribers {
    private RxSubscribers() {
    }

    public static <T> RxDisposable subscribe(RxSingle<T> single, Function1<? super Throwable, Unit> onError, Function1<? super T, Unit> onSuccess) {
        return RxDisposable.of(SubscribersKt.subscribeBy(single.single, onError, onSuccess));
    }

    public static <T> RxDisposable subscribeBy(io.reactivex.Observable<T> observable, Function1<? super Throwable, Unit> onError, kotlin.jvm.functions.Function0<Unit> onComplete, Function1<? super T, Unit> onNext) {
        return RxDisposable.of(SubscribersKt.subscribeBy(observable, onError, onComplete, onNext));
    }

    public static <T> RxDisposable subscribeSingleBy(io.reactivex.Single<T> single, Function1<? super Throwable, Unit> onError, Function1<? super T, Unit> onSuccess) {
        return RxDisposable.of(SubscribersKt.subscribeBy(single, onError, onSuccess));
    }
}
