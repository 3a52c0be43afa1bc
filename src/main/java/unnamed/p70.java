package unnamed;

/** kotlin.jvm.internal.DefaultConstructorMarker under its obfuscated name. */
public interface p70 extends ConstructorMarker {
}
