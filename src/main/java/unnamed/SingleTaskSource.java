package unnamed;

import io.reactivex.SingleSource;

/** io.reactivex.SingleSource, as {@link SingleTask} is one. */
public interface SingleTaskSource<T> extends SingleSource<T> {
}
