package unnamed;

import io.reactivex.disposables.Disposable;

/** io.reactivex.rxkotlin's DisposableKt: add(bag, d) is bag += d, addTo(d, bag) adds and returns d. */
public final class RxDisposables {
    private RxDisposables() {
    }

    public static void add(DisposableBag bag, Disposable disposable) {
        bag.add(disposable);
    }

    public static <D extends Disposable> D addTo(D disposable, DisposableBag bag) {
        bag.add(disposable);
        return disposable;
    }
}
