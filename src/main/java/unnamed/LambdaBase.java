package unnamed;

/** kotlin.jvm.internal.Lambda: the base of compiled Kotlin lambdas, with their arity. */
public abstract class LambdaBase<R> extends kotlin.jvm.internal.Lambda<R> {
    public LambdaBase(int arity) {
        super(arity);
    }
}
