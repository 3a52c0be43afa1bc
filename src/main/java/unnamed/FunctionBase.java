package unnamed;

/** kotlin.jvm.internal.Lambda under another name; the same role as {@link LambdaBase}. */
public abstract class FunctionBase<R> extends LambdaBase<R> {
    public FunctionBase(int arity) {
        super(arity);
    }
}
