package com.pelsaza.mubert.interactor;

import unnamed.Func1;
import unnamed.LambdaBase;
import unnamed.VoidResult;

public final class BooleanCallbackAdapter extends LambdaBase implements Func1 {
    final Func1<Boolean, VoidResult> function;

    public BooleanCallbackAdapter(Func1<? super Boolean, VoidResult> function) {
        super(1);
        this.function = (Func1)function;
    }

    public final void forward(Boolean it) {
        this.function.invoke(it);
    }

    @Override
    public Object invoke(Object value) {
        this.forward((Boolean)value);
        return VoidResult.INSTANCE;
    }
}
