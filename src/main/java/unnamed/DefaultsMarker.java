package unnamed;

/** kotlin.jvm.internal.DefaultConstructorMarker under another name; the same role as {@link ConstructorMarker}. */
public interface DefaultsMarker extends ConstructorMarker {
}
