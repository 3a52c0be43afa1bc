package com.pelsaza.mubert.interactor;

import unnamed.LambdaBase;
import unnamed.Logger;
import unnamed.OneArgFunction;
import unnamed.UnitValue;

public final class PushTokenErrorHandler extends LambdaBase implements OneArgFunction {
    public static final PushTokenErrorHandler INSTANCE = new PushTokenErrorHandler();

    public PushTokenErrorHandler() {
        super(1);
    }

    public final void handleError(Throwable it) {
        String s = "FirebseMessService: failed to send token " + it.getMessage();
        Logger.error(s);
    }

    @Override
    public Object invoke(Object value) {
        this.handleError((Throwable) value);
        return UnitValue.INSTANCE;
    }
}
