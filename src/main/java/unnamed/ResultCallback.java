package unnamed;

/** io.reactivex.functions.Consumer under another name; the same role as {@link ValueConsumer}. */
public interface ResultCallback<T> extends ValueConsumer<T> {
}
