/*
 * Success consumer at the end of the push-token chain that does nothing. The doOnSuccess step in
 * PushTokenInteractor has already recorded the sent flag, and subscribe still needs a success
 * callback.
 */
package com.pelsaza.mubert.interactor;

import com.pelsaza.mubert.source.remote.data.AppSetPushTokenResponse;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class PushResponseHandler extends Lambda implements Function1 {
    public static final PushResponseHandler INSTANCE = new PushResponseHandler();

    public PushResponseHandler() {
        super(1);
    }

    public final void handleResponse(AppSetPushTokenResponse response) {
    }

    @Override
    public Object invoke(Object value) {
        this.handleResponse((AppSetPushTokenResponse) value);
        return Unit.INSTANCE;
    }
}
