/*
 * Singleton error callback for fetchMobileProvider that takes the throwable without logging it.
 * isProviderChecked stays false, so the next fetchMobileProvider call sends the request again.
 */
package com.pelsaza.mubert.interactor;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ProviderErrorHandler extends Lambda implements Function1 {
    public static final ProviderErrorHandler INSTANCE = new ProviderErrorHandler();

    public ProviderErrorHandler() {
        super(1);
    }

    public final void handleError(Throwable it) {
        Intrinsics.checkNotNullParameter(it, "it");

        if (it.getMessage() == null) {

        }
    }

    @Override
    public Object invoke(Object value) {
        this.handleError((Throwable) value);
        return Unit.INSTANCE;
    }
}
