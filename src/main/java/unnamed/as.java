package unnamed;

/** coil.transform.CircleCropTransformation under its obfuscated name (see {@link CircleTransformation}). */
public final class as extends CircleTransformation {
}
