package unnamed;

import io.reactivex.rxkotlin.SubscribersKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** io.reactivex.rxkotlin's subscribeBy(onError, onSuccess) for an {@link RxSingle}. */
public final class RxSubscribers {
    private RxSubscribers() {
    }

    public static <T> RxDisposable subscribe(RxSingle<T> single, Function1<? super Throwable, Unit> onError, Function1<? super T, Unit> onSuccess) {
        return RxDisposable.of(SubscribersKt.subscribeBy(single.single, onError, onSuccess));
    }
}
