package unnamed;

import io.reactivex.disposables.Disposable;

/** io.reactivex.disposables.Disposable, as returned by this package's subscribe helpers. */
public interface RxDisposable extends Disposable {

    static RxDisposable of(Disposable disposable) {
        if (disposable instanceof RxDisposable) {
            return (RxDisposable) disposable;
        }
        return new RxDisposable() {
            @Override
            public void dispose() {
                disposable.dispose();
            }

            @Override
            public boolean isDisposed() {
                return disposable.isDisposed();
            }
        };
    }
}
