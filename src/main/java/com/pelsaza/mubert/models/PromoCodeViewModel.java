package com.pelsaza.mubert.models;

import com.pelsaza.mubert.source.local.UserManager;
import com.pelsaza.mubert.source.remote.data.PromoCodeResponse;

import unnamed.AppState;
import unnamed.Event;
import unnamed.aj3;
import unnamed.cd1;
import unnamed.h91;
import unnamed.id1;
import unnamed.kq3;
import unnamed.qx1;
import unnamed.uv0;

public final class PromoCodeViewModel extends kq3 {
    public final cd1 tag;
    public final qx1<Event<String>> message;
    public final qx1<Long> period;
    public final qx1<Boolean> loading;

    public PromoCodeViewModel() {
        this.tag = id1.a(() -> getClass().getSimpleName());
        this.message = new qx1<>();
        this.period = new qx1<>();
        this.loading = new qx1<>();
    }

    public final qx1<Event<String>> getMessage() {
        return this.message;
    }

    public final qx1<Long> getPeriod() {
        return this.period;
    }

    public final qx1<Boolean> getLoading() {
        return this.loading;
    }

    public final void applyPromoCode(String code) {
        h91.g(code, "code");
        this.loading.n(Boolean.TRUE);
        uv0<PromoCodeResponse, Throwable, aj3> callback = (response, error) -> {
            if (error == null && response != null) {
                if (response.getError() == null) {
                    AppState.INSTANCE.setPremium(response.getData().getPremium());
                    if (response.getData().getPremium()) {
                        PromoCodeViewModel.this.getPeriod().n(response.getData().getPeriod());
                    } else {
                        PromoCodeViewModel.this.getMessage().k(new Event<>(response.getData().getText(), null, 2, null));
                    }
                } else {
                    PromoCodeViewModel.this.getMessage().n(new Event<>(response.getError().getText(), null, 2, null));
                }
            } else {
                String errorMessage;
                if (error == null || (errorMessage = error.getMessage()) == null) {
                    errorMessage = "";
                }
                PromoCodeViewModel.this.getMessage().n(new Event<>(errorMessage, null, 2, null));
            }

            PromoCodeViewModel.this.getLoading().n(Boolean.FALSE);
            return aj3.a;
        };
        UserManager.INSTANCE.redeemPromoCode(code, callback);
    }
}
