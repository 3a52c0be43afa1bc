/*
 * Wraps a Boolean-to-Unit callback as an untyped Function1: each invoke casts its argument to
 * Boolean, forwards it to the callback and returns Unit.
 */
package com.pelsaza.mubert.interactor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class BooleanCallbackAdapter extends Lambda implements Function1 {
    final Function1<Boolean, Unit> function;

    public BooleanCallbackAdapter(Function1<? super Boolean, Unit> function) {
        super(1);
        this.function = (Function1)function;
    }

    public final void forward(Boolean it) {
        this.function.invoke(it);
    }

    @Override
    public Object invoke(Object value) {
        this.forward((Boolean)value);
        return Unit.INSTANCE;
    }
}
