package unnamed;

/** kotlin.jvm.internal.DefaultConstructorMarker under another name: the last argument of a defaulted constructor. */
public final class DefaultArgsMarker {
    private DefaultArgsMarker() {
    }
}
