package unnamed;

/** {@link RxExtensions#applySchedulers} for a {@link SingleTask}. */
public final class RxSchedulers {
    private RxSchedulers() {
    }

    public static <T> SingleTask<T> applySchedulers(SingleTask<T> task) {
        return SingleTask.wrap(RxExtensions.applySchedulers(task));
    }
}
