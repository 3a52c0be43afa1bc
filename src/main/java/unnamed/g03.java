package unnamed;

/** io.reactivex.SingleObserver under its obfuscated name: a(value) is onSuccess. */
public interface g03<T> {
    void a(T value);
}
