package com.pelsaza.mubert.models;

import com.pelsaza.mubert.source.remote.data.AppStartResponse;

import unnamed.aj3;
import unnamed.gv0;
import unnamed.wc1;

public final class AppStartSuccessHandler extends wc1 implements gv0 {
    final gv0<String, aj3> showAlert;

    public AppStartSuccessHandler(gv0<? super String, aj3> showAlert) {
        super(1);
        this.showAlert = (gv0<String, aj3>) showAlert;
    }

    public final void handleResponse(AppStartResponse response) {
        if (response.getError() != null) {
            showAlert.k(response.getError().getText());
            return;
        }
        showAlert.k(null);
    }

    @Override
    public Object k(Object p1) {
        handleResponse((AppStartResponse) p1);
        return aj3.a;
    }
}
