package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

/** The app's Rx helpers: work on io(), results on the main thread; rxkotlin's addTo. */
public final class RxExtensions {
    private RxExtensions() {
    }

    public static <T> Single<T> applySchedulers(SingleSource<T> source) {
        return Single.wrap(source).subscribeOn(WorkSchedulers.background()).observeOn(UiSchedulers.mainThread());
    }

    public static <T> RxSingle<T> withSchedulers(SingleSource<T> source) {
        return RxSingle.wrap(applySchedulers(source));
    }

    public static <D extends Disposable> D addTo(D disposable, DisposableBag bag) {
        bag.add(disposable);
        return disposable;
    }
}
