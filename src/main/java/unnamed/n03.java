package unnamed;

import io.reactivex.SingleSource;

/** io.reactivex.SingleSource under its obfuscated name. */
public interface n03<T> extends SingleSource<T> {
}
