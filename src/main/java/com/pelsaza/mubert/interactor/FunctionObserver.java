/*
 * Adapts a Function1 into a DataObserver that invokes the function with each changed value.
 * Equality and hash code follow the wrapped function, so two observers around the same function
 * compare equal.
 */
package com.pelsaza.mubert.interactor;

import kotlin.jvm.internal.Intrinsics;
import unnamed.DataObserver;
import kotlin.jvm.functions.Function1;
import unnamed.FunctionAdapter;
import kotlin.jvm.internal.Lambda;

public final class FunctionObserver implements DataObserver, FunctionAdapter {
    public final Function1 function;

    public FunctionObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final Lambda<?> getFunction() {
        // The cast throws ClassCastException when the function is not a Lambda, which also affects
        // equals and hashCode.
        return (Lambda)this.function;
    }

    @Override
    public final void onChanged(Object value) {
        this.function.invoke(value);
    }

    @Override
    public final boolean equals(Object other) {
        // Only an object that is both a DataObserver and a FunctionAdapter can compare equal.
        if (!(other instanceof DataObserver) || !(other instanceof FunctionAdapter)) {
            return false;
        } else {
            return Intrinsics.areEqual(this.getFunction(), ((FunctionAdapter)other).getFunction());
        }
    }

    @Override
    public final int hashCode() {
        return this.getFunction().hashCode();
    }
}
