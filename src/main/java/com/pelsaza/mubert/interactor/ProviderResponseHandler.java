package com.pelsaza.mubert.interactor;

import com.pelsaza.mubert.source.remote.data.CheckMobileProviderResponse;

import unnamed.Checks;
import unnamed.LambdaBase;
import unnamed.Logger;
import unnamed.OneArgFunction;
import unnamed.PrefsManager;
import unnamed.ResponseStatus;
import unnamed.UnitValue;

public final class ProviderResponseHandler extends LambdaBase implements OneArgFunction {
    final PrefsManager prefsManager;

    public ProviderResponseHandler(PrefsManager prefsManager) {
        super(1);
        this.prefsManager = prefsManager;
    }

    public final void handleResponse(CheckMobileProviderResponse it) {
        Checks.parameterNotNull(it, "it");

        if (it.getError() == null && ResponseStatus.isSuccessful(it.getStatus())) {
            prefsManager.saveMobileProvider(it.getData());
            MobileProviderInteractor.setProviderChecked(true);
        } else {
            String s = "GetMobileProvider - bad response - " + it;
            Logger.error(s);
        }
    }

    @Override
    public Object invoke(Object it) {
        this.handleResponse((CheckMobileProviderResponse) it);
        return UnitValue.INSTANCE;
    }
}
