package unnamed;

import io.reactivex.SingleSource;

/** io.reactivex.SingleSource, as {@link RxSingle} is one. */
public interface ResultSource<T> extends SingleSource<T> {
}
