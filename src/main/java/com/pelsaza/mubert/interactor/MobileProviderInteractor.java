/*
 * Singleton that queries the mobile-provider check service. fetchMobileProvider keeps sending the
 * request only until one good response, because ProviderResponseHandler then saves the provider in
 * preferences and sets the static isProviderChecked flag. observeMobileProvider returns a fresh
 * request every time, regardless of the flag, and does not touch preferences. The API client is
 * built once, on first use, through mobileProviderLazy.
 */
package com.pelsaza.mubert.interactor;

import com.pelsaza.mubert.source.remote.data.CheckMobileProviderResponse;
import com.pelsaza.mubert.source.remote.mobileprovider.MobileProviderApi;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.disposables.Disposables;
import kotlin.LazyKt;
import kotlin.Lazy;
import timber.log.Timber;
import unnamed.PrefsManager;
import io.reactivex.disposables.Disposable;
import unnamed.RxExtensions;
import io.reactivex.Single;
import io.reactivex.rxkotlin.SubscribersKt;

public final class MobileProviderInteractor {
    public static final MobileProviderInteractor INSTANCE = new MobileProviderInteractor();
    /**
     * Companion refers to the same object as INSTANCE, not a second instance.
     */
    public static final MobileProviderInteractor Companion = INSTANCE;
    public static final Lazy mobileProviderLazy = LazyKt.lazy(MobileProviderApiFactory.INSTANCE);
    public static boolean isProviderChecked;

    public Disposable fetchMobileProvider(PrefsManager prefsManager) {
        Intrinsics.checkNotNullParameter(prefsManager, "prefsManager");
        Disposable disposable;
        if (!isProviderChecked) {
            // The returned Disposable is not added to any container here, so the caller owns it
            // and must dispose it to cancel the request.
            disposable = SubscribersKt.subscribeBy(RxExtensions.applySchedulers(MobileProviderApi.DefaultImpls.checkMobileProvider(getMobileProviderApi(), null, 1, null)),
                    ProviderErrorHandler.INSTANCE,
                    new ProviderResponseHandler(prefsManager));
        } else {
            Timber.tag(MobileProviderInteractor.class.getSimpleName()).d("operator - " + prefsManager.getOperator());
            // Once the provider is checked, no request is made, and an empty Disposable still
            // satisfies the return type.
            disposable = Disposables.empty();
            Intrinsics.checkNotNullExpressionValue(disposable, "{\n                Timber\u2026les.empty()\n            }");
        }
        return disposable;
    }

    public Single<CheckMobileProviderResponse> observeMobileProvider() {
        return RxExtensions.applySchedulers(MobileProviderApi.DefaultImpls.checkMobileProvider(getMobileProviderApi(), null, 1, null));
    }

    public static final void setProviderChecked(boolean flag) {
        isProviderChecked = flag;
    }

    public final MobileProviderApi getMobileProviderApi() {
        return (MobileProviderApi) mobileProviderLazy.getValue();
    }
}
