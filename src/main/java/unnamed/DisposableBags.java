package unnamed;

import io.reactivex.disposables.Disposable;

/** io.reactivex.rxkotlin's DisposableKt: add(bag, d) is bag += d. */
public final class DisposableBags {
    private DisposableBags() {
    }

    public static void add(DisposableBag bag, Disposable disposable) {
        bag.add(disposable);
    }
}
