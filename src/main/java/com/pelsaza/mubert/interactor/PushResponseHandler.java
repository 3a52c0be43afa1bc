package com.pelsaza.mubert.interactor;

import com.pelsaza.mubert.source.remote.data.AppSetPushTokenResponse;

import unnamed.LambdaBase;
import unnamed.OneArgFunction;
import unnamed.UnitValue;

public final class PushResponseHandler extends LambdaBase implements OneArgFunction {
    public static final PushResponseHandler INSTANCE = new PushResponseHandler();

    public PushResponseHandler() {
        super(1);
    }

    public final void handleResponse(AppSetPushTokenResponse response) {
    }

    @Override
    public Object invoke(Object value) {
        this.handleResponse((AppSetPushTokenResponse) value);
        return UnitValue.INSTANCE;
    }
}
