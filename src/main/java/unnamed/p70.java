package unnamed;

/** kotlin.jvm.internal.DefaultConstructorMarker under its obfuscated name; the same role as {@link ConstructorMarker}. */
public interface p70 extends ConstructorMarker {
}
