package unnamed;

/** kotlin.collections.CollectionsKt under another name (listOf, throwIndexOverflow). */
public final class Lists {
    public static <T> java.util.List<T> listOf(T element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }

    public static void throwIndexOverflow() {
        kotlin.collections.CollectionsKt.throwIndexOverflow();
    }
}
