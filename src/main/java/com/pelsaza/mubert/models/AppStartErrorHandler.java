/*
 * Kotlin one-argument callback for start-up failures: invoke casts its argument to Throwable,
 * calls the alert callback with null and prints the stack trace.
 */
package com.pelsaza.mubert.models;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AppStartErrorHandler extends Lambda implements Function1 {
    final Function1<String, Unit> showAlert;

    public AppStartErrorHandler(Function1<? super String, Unit> showAlert) {
        super(1);
        this.showAlert = (Function1<String, Unit>) showAlert;
    }

    public final void handleError(Throwable e) {
        // Null is also what the success handler passes when a response carries no error.
        showAlert.invoke(null);
        e.printStackTrace();
    }

    @Override
    public Object invoke(Object error) {
        handleError((Throwable) error);
        return Unit.INSTANCE;
    }
}
