/*
 * Both overloads return a new stream and start nothing themselves; the schedulers take effect when
 * the caller subscribes.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The app's Rx helpers: work on io(), results on the main thread. */
public final class RxExtensions {
    private RxExtensions() {
    }

    public static <T> Single<T> applySchedulers(SingleSource<T> source) {
        // Single.wrap turns any SingleSource into a Single so the scheduler operators can be
        // chained.
        return Single.wrap(source).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
