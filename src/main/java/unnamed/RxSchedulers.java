package unnamed;

/** {@link RxExtensions#applySchedulers} for a {@link SingleTask}. */
public final class RxSchedulers {
    private RxSchedulers() {
    }

    public static <T> SingleTask<T> applySchedulers(SingleTask<T> task) {
        return SingleTask.wrap(RxExtensions.applySchedulers(task));
    }

    /** An Observable's work on io(), its items on the main thread. */
    public static <T> io.reactivex.Observable<T> applySchedulers(io.reactivex.Observable<T> observable) {
        return observable.subscribeOn(WorkSchedulers.background()).observeOn(UiSchedulers.mainThread());
    }
}
