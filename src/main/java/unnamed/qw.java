package unnamed;

/** io.reactivex.disposables.CompositeDisposable under its obfuscated name: d() is clear(). */
public final class qw extends DisposableBag {
    public void d() {
        clear();
    }
}
