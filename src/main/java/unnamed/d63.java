package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

/** io.reactivex.rxkotlin.SubscribersKt (subscribeBy) under its obfuscated name: d for an Observable, e for a Single. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class d63 {
    private d63() {
    }

    public static Disposable d(n22 observable, gv0 onError, ev0 onComplete, gv0 onNext) {
        return observable.observable.subscribe(onNext::k, onError::k, onComplete::d);
    }

    public static Disposable e(SingleSource single, gv0 onError, gv0 onSuccess) {
        return Single.wrap(single).subscribe(onSuccess::k, onError::k);
    }
}
