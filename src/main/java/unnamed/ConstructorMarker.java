package unnamed;

/** kotlin.jvm.internal.DefaultConstructorMarker: the type of the always-null last argument of defaulted constructors. */
public interface ConstructorMarker {
}
