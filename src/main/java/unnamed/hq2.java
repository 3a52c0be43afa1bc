package unnamed;

import io.reactivex.disposables.Disposable;

/** The app's Rx helpers under their obfuscated names: a = addTo, b = work on io(), results on the main thread. */
public final class hq2 {
    private hq2() {
    }

    public static <D extends Disposable> D a(D disposable, qw bag) {
        bag.add(disposable);
        return disposable;
    }

    public static <T> n22<T> b(n22<T> source) {
        return n22.wrap(source.observable.subscribeOn(WorkSchedulers.background()).observeOn(UiSchedulers.mainThread()));
    }
}
