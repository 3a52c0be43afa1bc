/*
 * Success callback for fetchMobileProvider. For a good response it saves the provider data and
 * marks the check done. Unlike the handler in DataLoadingInteractor, it does not require provider
 * id 1.
 */
package com.pelsaza.mubert.interactor;

import com.pelsaza.mubert.source.remote.data.CheckMobileProviderResponse;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import timber.log.Timber;
import kotlin.jvm.functions.Function1;
import unnamed.PrefsManager;
import unnamed.ResponseStatus;
import kotlin.Unit;

public final class ProviderResponseHandler extends Lambda implements Function1 {
    final PrefsManager prefsManager;

    public ProviderResponseHandler(PrefsManager prefsManager) {
        super(1);
        this.prefsManager = prefsManager;
    }

    public final void handleResponse(CheckMobileProviderResponse it) {
        Intrinsics.checkNotNullParameter(it, "it");

        if (it.getError() == null && ResponseStatus.isSuccessful(it.getStatus())) {
            prefsManager.saveMobileProvider(it.getData());
            // The flag is set only on this path, so an error or unsuccessful status leaves it
            // false and the next fetchMobileProvider call retries.
            MobileProviderInteractor.setProviderChecked(true);
        } else {
            String s = "GetMobileProvider - bad response - " + it;
            Timber.e(s);
        }
    }

    @Override
    public Object invoke(Object it) {
        this.handleResponse((CheckMobileProviderResponse) it);
        return Unit.INSTANCE;
    }
}
