package unnamed;

/** io.reactivex.disposables.CompositeDisposable under another name; the same role as {@link DisposableBag}. */
public class RxCompositeDisposable extends DisposableBag {
}
