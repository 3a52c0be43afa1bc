/*
 * Adapts a caller's typed callback for a log-out result, taking a response and an error, into an
 * untyped two-argument Kotlin function. invoke casts both arguments to those types, passes them on
 * through deliverLogOut and returns Unit.
 */
package com.pelsaza.mubert.source.local;

import com.pelsaza.mubert.source.remote.data.LogOutResponse;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class LogOutCallback extends Lambda implements Function2 {
    final Function2<LogOutResponse, Throwable, Unit> callback;

    public LogOutCallback(Function2<? super LogOutResponse, ? super Throwable, Unit> callback) {
        // Arity two matches the Function2 contract, one slot each for the response and the error.
        super(2);
        this.callback = (Function2<LogOutResponse, Throwable, Unit>) callback;
    }

    public final void deliverLogOut(LogOutResponse response, Throwable error) {
        callback.invoke(response, error);
    }

    @Override
    public Object invoke(Object response, Object error) {
        deliverLogOut((LogOutResponse) response, (Throwable) error);

        return Unit.INSTANCE;
    }
}
