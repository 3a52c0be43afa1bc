package com.pelsaza.mubert.interactor;

import com.google.firebase.messaging.FirebaseMessaging;
import com.pelsaza.mubert.source.remote.data.AppSetPushTokenResponse;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DisposableBag;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import unnamed.PrefsManager;
import unnamed.PushTokenApi;
import unnamed.PushTokenSender;
import unnamed.ResultEmitter;
import unnamed.ResultSource;
import unnamed.RxDisposable;
import unnamed.RxSingle;
import unnamed.ServiceLocator;
import unnamed.UiSchedulers;
import kotlin.Unit;
import unnamed.ValueConsumer;
import unnamed.WorkSchedulers;

public final class PushTokenInteractor implements PushTokenSender {
    public final PushTokenApi appSentPushTokenApi;
    public final PrefsManager prefsManager;

    public PushTokenInteractor(PushTokenApi appSentPushTokenApi, PrefsManager prefsManager) {
        Intrinsics.checkNotNullParameter(appSentPushTokenApi, "appSentPushTokenApi");
        Intrinsics.checkNotNullParameter(prefsManager, "prefsManager");

        this.appSentPushTokenApi = appSentPushTokenApi;
        this.prefsManager = prefsManager;
    }

    public PushTokenInteractor(PushTokenApi appSentPushTokenApi, PrefsManager prefsManager,
                               int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? PushTokenApi.INSTANCE : appSentPushTokenApi,
                (i & 2) != 0 ? ServiceLocator.INSTANCE.getPrefsManager() : prefsManager);
    }

    @Override
    public void sendPushToken(DisposableBag compositeRx) {
        Intrinsics.checkNotNullParameter(compositeRx, "compositeRx");
        if (prefsManager.isPushTokenSent()) {
            return;
        }

        RxSingle tokenObservable = RxSingle.create(emitter -> fetchPushToken(emitter))
                .scheduleOn(WorkSchedulers.background());

        final class PushTokenRequest extends Lambda implements Function1 {
            public PushTokenRequest() {
                super(1);
            }

            public final ResultSource<? extends AppSetPushTokenResponse> invoke(String it) {
                Intrinsics.checkNotNullParameter(it, "it");

                return appSentPushTokenApi.sendToken(it);
            }

            public Object invoke(Object value) {
                return this.invoke((String) value);
            }
        }

        Function1 pushTokenRequest = new PushTokenRequest();
        RxSingle requestObservable = tokenObservable.flatMap(value
                -> applyPushTokenRequest(pushTokenRequest, value));

        final class TokenSavedHandler extends Lambda implements Function1 {
            public TokenSavedHandler() {
                super(1);
            }

            public final void handleResponse(AppSetPushTokenResponse it) {
                if (it.getData().getCode() == 1)
                    prefsManager.setPushTokenSent(true);
            }

            public Object invoke(Object value) {
                this.handleResponse((AppSetPushTokenResponse) value);
                return Unit.INSTANCE;
            }
        }

        Function1 tokenSavedHandler = new TokenSavedHandler();
        RxSingle responseSaved = requestObservable.doOnSuccess(value -> delegateResponse(tokenSavedHandler, value)).scheduleOn(UiSchedulers.mainThread());

        Function1 responseHandler = PushResponseHandler.INSTANCE;
        ValueConsumer onResponse = value -> delegateEmptyResponse(responseHandler, value);

        Function1 errorHandler = PushTokenErrorHandler.INSTANCE;
        RxDisposable disposable = responseSaved.subscribe(onResponse, value -> delegateTokenError(errorHandler, value));
        compositeRx.add(disposable);
    }

    public static final void fetchPushToken(ResultEmitter emitter) {
        Intrinsics.checkNotNullParameter(emitter, "emitter");

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    Intrinsics.checkNotNullParameter(emitter, "$emitter");
                    Intrinsics.checkNotNullParameter(task, "it");
                    if (!task.isSuccessful()) {
                        return;
                    }
                    emitter.emit(task.getResult());
                });
    }

    public static final ResultSource applyPushTokenRequest(Function1 handler, Object value) {
        Intrinsics.checkNotNullParameter(handler, "$tmp0");
        return (ResultSource) handler.invoke(value);
    }

    public static final void delegateResponse(Function1 handler, Object value) {
        Intrinsics.checkNotNullParameter(handler, "$tmp0");
        handler.invoke(value);
    }

    public static final void delegateEmptyResponse(Function1 handler, Object value) {
        Intrinsics.checkNotNullParameter(handler, "$tmp0");
        handler.invoke(value);
    }

    public static final void delegateTokenError(Function1 handler, Object value) {
        Intrinsics.checkNotNullParameter(handler, "$tmp0");
        handler.invoke(value);
    }
}
