package com.pelsaza.mubert.models;

import unnamed.aj3;
import unnamed.gv0;
import unnamed.wc1;

public final class AppStartErrorHandler extends wc1 implements gv0 {
    final gv0<String, aj3> showAlert;

    public AppStartErrorHandler(gv0<? super String, aj3> showAlert) {
        super(1);
        this.showAlert = (gv0<String, aj3>) showAlert;
    }

    public final void handleError(Throwable e) {
        showAlert.k(null);
        e.printStackTrace();
    }

    @Override
    public Object k(Object p1) {
        handleError((Throwable) p1);
        return aj3.a;
    }
}
