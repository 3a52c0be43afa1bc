package com.pelsaza.mubert.source.local;

import unnamed.NullChecks;
import unnamed.PairCallback;
import unnamed.TwoArgFunction;

public final class BiConsumerAdapter implements PairCallback {
    public final TwoArgFunction function;

    public BiConsumerAdapter(TwoArgFunction function) {
        NullChecks.checkParameterNotNull(function, "function");
        this.function = function;
    }

    @Override
    public final void accept(Object first, Object second) {
        function.invoke(first, second);
    }
}
