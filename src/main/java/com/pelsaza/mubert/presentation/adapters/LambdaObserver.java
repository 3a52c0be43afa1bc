/*
 * Adapts a one-argument Kotlin function into a LiveData Observer, passing each new value to the
 * function and discarding its result.
 */
package com.pelsaza.mubert.presentation.adapters;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

public final class LambdaObserver implements Observer, FunctionAdapter {

    public final Function1 function;

    public LambdaObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return function;
    }

    @Override
    public final void onChanged(Object obj) {
        function.invoke(obj);
    }

    /**
     * Equality and hash come from the wrapped function, so two wrappers around equal functions
     * count as the same observer. Anything that is not both an Observer and a FunctionAdapter is
     * unequal.
     */
    @Override
    public final boolean equals(Object other) {
        return other instanceof Observer && (other instanceof FunctionAdapter) ?
                Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate()) : false;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
