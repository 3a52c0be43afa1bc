package unnamed;

/** kotlin.jvm.functions.Function1 under another name; the same role as {@link OneArgFunction}, and a {@link gv0} where that name is asked for. */
public interface SingleArgFunction<P, R> extends gv0<P, R> {
    @Override
    default R k(P p) {
        return invoke(p);
    }

    @Override
    R invoke(P p);
}
