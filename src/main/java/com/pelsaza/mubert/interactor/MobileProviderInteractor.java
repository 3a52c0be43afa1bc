package com.pelsaza.mubert.interactor;

import com.pelsaza.mubert.source.remote.data.CheckMobileProviderResponse;
import com.pelsaza.mubert.source.remote.mobileprovider.MobileProviderApi;

import kotlin.jvm.internal.Intrinsics;
import unnamed.EmptyDisposables;
import kotlin.LazyKt;
import kotlin.Lazy;
import timber.log.Timber;
import unnamed.PrefsManager;
import unnamed.RxDisposable;
import unnamed.RxExtensions;
import unnamed.RxSingle;
import unnamed.RxSubscribers;

public final class MobileProviderInteractor {
    public static final MobileProviderInteractor INSTANCE = new MobileProviderInteractor();
    public static final MobileProviderInteractor Companion = INSTANCE;
    public static final Lazy mobileProviderLazy = LazyKt.lazy(MobileProviderApiFactory.INSTANCE);
    public static boolean isProviderChecked;

    public RxDisposable fetchMobileProvider(PrefsManager prefsManager) {
        Intrinsics.checkNotNullParameter(prefsManager, "prefsManager");
        RxDisposable disposable;
        if (!isProviderChecked) {
            disposable = RxSubscribers.subscribe(RxExtensions.withSchedulers(MobileProviderApi.DefaultImpls.checkMobileProvider(getMobileProviderApi(), null, 1, null)),
                    ProviderErrorHandler.INSTANCE,
                    new ProviderResponseHandler(prefsManager));
        } else {
            Timber.tag(MobileProviderInteractor.class.getSimpleName()).d("operator - " + prefsManager.getOperator());
            disposable = EmptyDisposables.empty();
            Intrinsics.checkNotNullExpressionValue(disposable, "{\n                Timber\u2026les.empty()\n            }");
        }
        return disposable;
    }

    public RxSingle<CheckMobileProviderResponse> observeMobileProvider() {
        return RxExtensions.withSchedulers(MobileProviderApi.DefaultImpls.checkMobileProvider(getMobileProviderApi(), null, 1, null));
    }

    public static final void setProviderChecked(boolean flag) {
        isProviderChecked = flag;
    }

    public final MobileProviderApi getMobileProviderApi() {
        return (MobileProviderApi) mobileProviderLazy.getValue();
    }
}
