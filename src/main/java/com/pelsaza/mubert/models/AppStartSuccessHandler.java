/*
 * Kotlin one-argument callback for a start-up response: invoke casts its argument to the response
 * type and gives the alert callback the response error's text when an error is present, or null
 * when it is absent.
 */
package com.pelsaza.mubert.models;

import com.pelsaza.mubert.source.remote.data.AppStartResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AppStartSuccessHandler extends Lambda implements Function1 {
    final Function1<String, Unit> showAlert;

    public AppStartSuccessHandler(Function1<? super String, Unit> showAlert) {
        super(1);
        this.showAlert = (Function1<String, Unit>) showAlert;
    }

    public final void handleResponse(AppStartResponse response) {
        if (response.getError() != null) {
            showAlert.invoke(response.getError().getText());
            return;
        }
        showAlert.invoke(null);
    }

    @Override
    public Object invoke(Object response) {
        handleResponse((AppStartResponse) response);
        return Unit.INSTANCE;
    }
}
