package unnamed;

/** io.reactivex.disposables.CompositeDisposable; a {@link DisposableGroup}, so it goes where the other names are asked for. */
public class CompositeDisposable extends DisposableGroup {
}
