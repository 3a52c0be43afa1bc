package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** io.reactivex.rxkotlin.SubscribersKt (subscribeBy) under its obfuscated name: d for an Observable, e for a Single. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class d63 {
    private d63() {
    }

    public static Disposable d(n22 observable, Function1 onError, Function0 onComplete, Function1 onNext) {
        return observable.observable.subscribe(onNext::invoke, onError::invoke, onComplete::invoke);
    }

    public static Disposable e(SingleSource single, Function1 onError, Function1 onSuccess) {
        return Single.wrap(single).subscribe(onSuccess::invoke, onError::invoke);
    }
}
