package unnamed;

/** io.reactivex.functions.Consumer under another name; the same role as {@link ValueConsumer}. */
public interface Callback<T> extends ValueConsumer<T> {
}
