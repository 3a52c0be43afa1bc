package unnamed;

import io.reactivex.Observable;
import io.reactivex.rxkotlin.SubscribersKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** io.reactivex.rxkotlin's subscribeBy$default for an Observable (bit 2 of the mask: no onComplete); see {@link RxSubscribers}. */
public final class RxSubscriptions {
    private RxSubscriptions() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static RxDisposable subscribeBy(Observable observable, Function1 onError, Function0 onComplete, Function1 onNext, int mask, Object marker) {
        Function0<Unit> complete = (mask & 2) != 0 || onComplete == null ? () -> Unit.INSTANCE : onComplete;
        return RxDisposable.of(SubscribersKt.subscribeBy(observable, onError, complete, onNext));
    }
}
