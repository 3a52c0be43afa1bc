package unnamed;

/** kotlin.jvm.internal.Ref.ObjectRef: a mutable cell read and written through {@code element}. */
public final class ObjectHolder<T> {
    public T element;
}
