package unnamed;

import io.reactivex.disposables.Disposable;

/** io.reactivex.disposables.CompositeDisposable (final in RxJava 2, so this holds one and hands the calls on). */
public class DisposableBag implements Disposable {
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public boolean add(Disposable disposable) {
        return disposables.add(disposable);
    }

    public int size() {
        return disposables.size();
    }

    public void clear() {
        disposables.clear();
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
