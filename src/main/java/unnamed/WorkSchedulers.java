package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** io.reactivex.schedulers.Schedulers: background() is io(). */
public final class WorkSchedulers {
    private WorkSchedulers() {
    }

    public static Scheduler background() {
        return Schedulers.io();
    }
}
