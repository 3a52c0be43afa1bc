package com.pelsaza.mubert.interactor;

import unnamed.Checks;
import unnamed.DataObserver;
import unnamed.Func1;
import unnamed.FunctionAdapter;
import unnamed.FunctionBase;

public final class FunctionObserver implements DataObserver, FunctionAdapter {
    public final Func1 function;

    public FunctionObserver(Func1 function) {
        Checks.checkParameter(function, "function");
        this.function = function;
    }

    @Override
    public final FunctionBase<?> getFunction() {
        return (FunctionBase)this.function;
    }

    @Override
    public final void onChanged(Object value) {
        this.function.invoke(value);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof DataObserver) || !(other instanceof FunctionAdapter)) {
            return false;
        } else {
            return Checks.areEqual(this.getFunction(), ((FunctionAdapter)other).getFunction());
        }
    }

    @Override
    public final int hashCode() {
        return this.getFunction().hashCode();
    }
}
