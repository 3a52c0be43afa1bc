package unnamed;

import io.reactivex.disposables.Disposables;

/** io.reactivex.disposables.Disposables.empty(). */
public final class EmptyDisposables {
    private EmptyDisposables() {
    }

    public static RxDisposable empty() {
        return RxDisposable.of(Disposables.empty());
    }
}
