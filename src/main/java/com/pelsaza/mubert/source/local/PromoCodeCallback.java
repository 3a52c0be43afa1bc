package com.pelsaza.mubert.source.local;

import com.pelsaza.mubert.source.remote.data.PromoCodeResponse;

import unnamed.FunctionBase;
import unnamed.TwoArgFunction;
import unnamed.VoidResult;

public final class PromoCodeCallback extends FunctionBase implements TwoArgFunction {
    final TwoArgFunction<PromoCodeResponse, Throwable, VoidResult> callback;

    public PromoCodeCallback(TwoArgFunction<? super PromoCodeResponse, ? super Throwable, VoidResult> callback) {
        super(2);
        this.callback = (TwoArgFunction<PromoCodeResponse, Throwable, VoidResult>) callback;
    }

    public final void deliverPromoCode(PromoCodeResponse response, Throwable error) {
        callback.invoke(response, error);
    }

    @Override
    public Object invoke(Object response, Object error) {
        deliverPromoCode((PromoCodeResponse) response, (Throwable) error);

        return VoidResult.INSTANCE;
    }
}
