package com.pelsaza.mubert.interactor;

import com.google.firebase.messaging.FirebaseMessaging;
import com.pelsaza.mubert.source.remote.data.AppSetPushTokenResponse;

import unnamed.Checks;
import unnamed.ConstructorMarker;
import unnamed.DisposableBag;
import unnamed.LambdaBase;
import unnamed.OneArgFunction;
import unnamed.PrefsManager;
import unnamed.PushTokenApi;
import unnamed.PushTokenSender;
import unnamed.ResultEmitter;
import unnamed.ResultSource;
import unnamed.RxDisposable;
import unnamed.RxSingle;
import unnamed.ServiceLocator;
import unnamed.UiSchedulers;
import unnamed.UnitValue;
import unnamed.ValueConsumer;
import unnamed.WorkSchedulers;

public final class PushTokenInteractor implements PushTokenSender {
    public final PushTokenApi appSentPushTokenApi;
    public final PrefsManager prefsManager;

    public PushTokenInteractor(PushTokenApi appSentPushTokenApi, PrefsManager prefsManager) {
        Checks.parameterNotNull(appSentPushTokenApi, "appSentPushTokenApi");
        Checks.parameterNotNull(prefsManager, "prefsManager");

        this.appSentPushTokenApi = appSentPushTokenApi;
        this.prefsManager = prefsManager;
    }

    public PushTokenInteractor(PushTokenApi appSentPushTokenApi, PrefsManager prefsManager,
                               int i, ConstructorMarker marker) {
        this((i & 1) != 0 ? PushTokenApi.INSTANCE : appSentPushTokenApi,
                (i & 2) != 0 ? ServiceLocator.INSTANCE.getPrefsManager() : prefsManager);
    }

    @Override
    public void sendPushToken(DisposableBag compositeRx) {
        Checks.parameterNotNull(compositeRx, "compositeRx");
        if (prefsManager.isPushTokenSent()) {
            return;
        }

        RxSingle tokenObservable = RxSingle.create(emitter -> fetchPushToken(emitter))
                .scheduleOn(WorkSchedulers.background());

        final class PushTokenRequest extends LambdaBase implements OneArgFunction {
            public PushTokenRequest() {
                super(1);
            }

            public final ResultSource<? extends AppSetPushTokenResponse> invoke(String it) {
                Checks.parameterNotNull(it, "it");

                return appSentPushTokenApi.sendToken(it);
            }

            public Object invoke(Object value) {
                return this.invoke((String) value);
            }
        }

        OneArgFunction pushTokenRequest = new PushTokenRequest();
        RxSingle requestObservable = tokenObservable.flatMap(value
                -> applyPushTokenRequest(pushTokenRequest, value));

        final class TokenSavedHandler extends LambdaBase implements OneArgFunction {
            public TokenSavedHandler() {
                super(1);
            }

            public final void handleResponse(AppSetPushTokenResponse it) {
                if (it.getData().getCode() == 1)
                    prefsManager.setPushTokenSent(true);
            }

            public Object invoke(Object value) {
                this.handleResponse((AppSetPushTokenResponse) value);
                return UnitValue.INSTANCE;
            }
        }

        OneArgFunction tokenSavedHandler = new TokenSavedHandler();
        RxSingle responseSaved = requestObservable.doOnSuccess(value -> delegateResponse(tokenSavedHandler, value)).scheduleOn(UiSchedulers.mainThread());

        OneArgFunction responseHandler = PushResponseHandler.INSTANCE;
        ValueConsumer onResponse = value -> delegateEmptyResponse(responseHandler, value);

        OneArgFunction errorHandler = PushTokenErrorHandler.INSTANCE;
        RxDisposable disposable = responseSaved.subscribe(onResponse, value -> delegateTokenError(errorHandler, value));
        compositeRx.add(disposable);
    }

    public static final void fetchPushToken(ResultEmitter emitter) {
        Checks.parameterNotNull(emitter, "emitter");

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    Checks.parameterNotNull(emitter, "$emitter");
                    Checks.parameterNotNull(task, "it");
                    if (!task.isSuccessful()) {
                        return;
                    }
                    emitter.emit(task.getResult());
                });
    }

    public static final ResultSource applyPushTokenRequest(OneArgFunction handler, Object value) {
        Checks.parameterNotNull(handler, "$tmp0");
        return (ResultSource) handler.invoke(value);
    }

    public static final void delegateResponse(OneArgFunction handler, Object value) {
        Checks.parameterNotNull(handler, "$tmp0");
        handler.invoke(value);
    }

    public static final void delegateEmptyResponse(OneArgFunction handler, Object value) {
        Checks.parameterNotNull(handler, "$tmp0");
        handler.invoke(value);
    }

    public static final void delegateTokenError(OneArgFunction handler, Object value) {
        Checks.parameterNotNull(handler, "$tmp0");
        handler.invoke(value);
    }
}
