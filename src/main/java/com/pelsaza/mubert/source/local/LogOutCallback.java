package com.pelsaza.mubert.source.local;

import com.pelsaza.mubert.source.remote.data.LogOutResponse;

import unnamed.FunctionBase;
import unnamed.TwoArgFunction;
import unnamed.VoidResult;

public final class LogOutCallback extends FunctionBase implements TwoArgFunction {
    final TwoArgFunction<LogOutResponse, Throwable, VoidResult> callback;

    public LogOutCallback(TwoArgFunction<? super LogOutResponse, ? super Throwable, VoidResult> callback) {
        super(2);
        this.callback = (TwoArgFunction<LogOutResponse, Throwable, VoidResult>) callback;
    }

    public final void deliverLogOut(LogOutResponse response, Throwable error) {
        callback.invoke(response, error);
    }

    @Override
    public Object invoke(Object response, Object error) {
        deliverLogOut((LogOutResponse) response, (Throwable) error);

        return VoidResult.INSTANCE;
    }
}
