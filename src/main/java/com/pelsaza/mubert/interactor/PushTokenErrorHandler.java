/*
 * Error consumer for the push-token chain that logs the failure message through Timber. It leaves
 * the sent flag unset, so a later sendPushToken call tries again.
 */
package com.pelsaza.mubert.interactor;

import kotlin.jvm.internal.Lambda;
import timber.log.Timber;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class PushTokenErrorHandler extends Lambda implements Function1 {
    public static final PushTokenErrorHandler INSTANCE = new PushTokenErrorHandler();

    public PushTokenErrorHandler() {
        super(1);
    }

    public final void handleError(Throwable it) {
        String s = "FirebseMessService: failed to send token " + it.getMessage();
        Timber.e(s);
    }

    @Override
    public Object invoke(Object value) {
        this.handleError((Throwable) value);
        return Unit.INSTANCE;
    }
}
