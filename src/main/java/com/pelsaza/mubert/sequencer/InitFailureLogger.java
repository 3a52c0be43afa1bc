/*
 * Shared stateless error callback for the final subscribe of the video download. It only logs the
 * message, because the doOnError step before it has already failed the Single.
 */
package com.pelsaza.mubert.sequencer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import timber.log.Timber;
import kotlin.jvm.internal.Lambda;

final class InitFailureLogger extends Lambda implements Function1 {
    public static final InitFailureLogger INSTANCE = new InitFailureLogger();

    public final void logInitError(Throwable e) {
        // A null throwable logs the text null instead of throwing.
        Timber.e(" Failed init inputs " + (e != null ? e.getMessage() : null));
    }

    @Override
    public Object invoke(Object error) {
        logInitError((Throwable) error);
        return Unit.INSTANCE;
    }

    InitFailureLogger() {
        super(1);
    }
}
