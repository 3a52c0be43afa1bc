package unnamed;

/** io.reactivex.functions.Consumer (accept(value)). */
public interface ValueConsumer<T> extends io.reactivex.functions.Consumer<T> {
}
