/*
 * Bridges RxJava's two-argument consumer to a Kotlin two-argument function: accept passes both
 * arguments unchanged to the wrapped function, which the constructor requires to be non-null.
 */
package com.pelsaza.mubert.source.local;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.BiConsumer;
import kotlin.jvm.functions.Function2;

public final class BiConsumerAdapter implements BiConsumer {
    public final Function2 function;

    public BiConsumerAdapter(Function2 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final void accept(Object first, Object second) {
        function.invoke(first, second);
    }
}
