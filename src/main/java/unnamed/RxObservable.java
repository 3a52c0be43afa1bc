package unnamed;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/** io.reactivex.Observable's factories under a made-up name. */
public final class RxObservable {
    private RxObservable() {
    }

    public static Observable<Long> interval(long period, TimeUnit unit) {
        return Observable.interval(period, unit);
    }
}
