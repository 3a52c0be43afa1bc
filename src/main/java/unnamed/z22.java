package unnamed;

import io.reactivex.ObservableSource;

/** io.reactivex.ObservableSource under its obfuscated name. */
public interface z22<T> extends ObservableSource<T> {
}
