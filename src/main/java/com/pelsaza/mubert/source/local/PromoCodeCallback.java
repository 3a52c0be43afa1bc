/*
 * Adapts a caller's typed callback for a promo-code result, taking a response and an error, into
 * an untyped two-argument Kotlin function. invoke casts both arguments to those types, passes them
 * on through deliverPromoCode and returns Unit.
 */
package com.pelsaza.mubert.source.local;

import com.pelsaza.mubert.source.remote.data.PromoCodeResponse;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class PromoCodeCallback extends Lambda implements Function2 {
    final Function2<PromoCodeResponse, Throwable, Unit> callback;

    public PromoCodeCallback(Function2<? super PromoCodeResponse, ? super Throwable, Unit> callback) {
        // Arity two matches the Function2 contract, one slot for the response and one for the
        // error.
        super(2);
        this.callback = (Function2<PromoCodeResponse, Throwable, Unit>) callback;
    }

    public final void deliverPromoCode(PromoCodeResponse response, Throwable error) {
        callback.invoke(response, error);
    }

    @Override
    public Object invoke(Object response, Object error) {
        deliverPromoCode((PromoCodeResponse) response, (Throwable) error);

        return Unit.INSTANCE;
    }
}
