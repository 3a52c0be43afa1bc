package unnamed;

/** kotlin.jvm.internal.Lambda under its obfuscated name; the same role as {@link LambdaBase}. */
public abstract class wc1<R> extends LambdaBase<R> {
    public wc1(int arity) {
        super(arity);
    }
}
