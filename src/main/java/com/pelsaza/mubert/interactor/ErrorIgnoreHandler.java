package com.pelsaza.mubert.interactor;

import unnamed.Checks;
import unnamed.LambdaBase;
import unnamed.OneArgFunction;
import unnamed.UnitValue;

public final class ErrorIgnoreHandler extends LambdaBase implements OneArgFunction {
    public static final ErrorIgnoreHandler INSTANCE = new ErrorIgnoreHandler();

    public ErrorIgnoreHandler() {
        super(1);
    }

    public final void handleError(Throwable it) {
        Checks.parameterNotNull(it, "it");

        if (it.getMessage() == null) {

        }
    }

    @Override
    public Object invoke(Object value) {
        this.handleError((Throwable) value);
        return UnitValue.INSTANCE;
    }
}
