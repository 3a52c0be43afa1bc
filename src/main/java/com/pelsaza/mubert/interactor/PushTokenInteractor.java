/*
 * Sends the device's Firebase messaging token to the backend once and remembers a successful send
 * in preferences. sendPushToken builds one Single chain: fetch the token, post it through
 * PushTokenApi on the IO scheduler, mark it sent when the reply code is 1, then switch to the main
 * thread for the final consumers. The subscription goes into the caller's CompositeDisposable, so
 * disposing that container cancels a send still in progress. The static helpers adapt the
 * Function1 handlers to the RxJava callback types.
 */
package com.pelsaza.mubert.interactor;

import com.google.firebase.messaging.FirebaseMessaging;
import com.pelsaza.mubert.source.remote.data.AppSetPushTokenResponse;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import unnamed.PrefsManager;
import unnamed.PushTokenApi;
import unnamed.PushTokenSender;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;
import unnamed.ServiceLocator;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Unit;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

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
        // Bit 1 sets the API to PushTokenApi.INSTANCE and bit 2 sets the preferences to the
        // ServiceLocator's PrefsManager. With i = 3 both defaults are used.
        this((i & 1) != 0 ? PushTokenApi.INSTANCE : appSentPushTokenApi,
                (i & 2) != 0 ? ServiceLocator.INSTANCE.getPrefsManager() : prefsManager);
    }

    @Override
    public void sendPushToken(CompositeDisposable compositeRx) {
        Intrinsics.checkNotNullParameter(compositeRx, "compositeRx");
        // Once a send has been recorded, the method makes no request and adds nothing to
        // compositeRx.
        if (prefsManager.isPushTokenSent()) {
            return;
        }

        // observeOn(io) moves the token onto an IO thread, so the network call in flatMap below
        // does not run on the thread that delivered the Firebase callback.
        Single tokenObservable = Single.create(emitter -> fetchPushToken(emitter))
                .observeOn(Schedulers.io());

        final class PushTokenRequest extends Lambda implements Function1 {
            public PushTokenRequest() {
                super(1);
            }

            public final SingleSource<? extends AppSetPushTokenResponse> invoke(String it) {
                Intrinsics.checkNotNullParameter(it, "it");

                // Returns the request Single, which flatMap subscribes to, so the token is sent
                // once per subscription of this chain.
                return appSentPushTokenApi.sendToken(it);
            }

            public Object invoke(Object value) {
                return this.invoke((String) value);
            }
        }

        Function1 pushTokenRequest = new PushTokenRequest();
        Single requestObservable = tokenObservable.flatMap(value
                -> applyPushTokenRequest(pushTokenRequest, value));

        final class TokenSavedHandler extends Lambda implements Function1 {
            public TokenSavedHandler() {
                super(1);
            }

            public final void handleResponse(AppSetPushTokenResponse it) {
                // Only reply code 1 counts as saved. Any other code leaves the flag false, and a
                // later call sends again.
                if (it.getData().getCode() == 1)
                    prefsManager.setPushTokenSent(true);
            }

            public Object invoke(Object value) {
                this.handleResponse((AppSetPushTokenResponse) value);
                return Unit.INSTANCE;
            }
        }

        Function1 tokenSavedHandler = new TokenSavedHandler();
        // doOnSuccess runs before the switch to the main thread, so the preference write happens
        // on the IO thread, before PushResponseHandler runs.
        Single responseSaved = requestObservable.doOnSuccess(value -> delegateResponse(tokenSavedHandler, value)).observeOn(AndroidSchedulers.mainThread());

        Function1 responseHandler = PushResponseHandler.INSTANCE;
        Consumer onResponse = value -> delegateEmptyResponse(responseHandler, value);

        Function1 errorHandler = PushTokenErrorHandler.INSTANCE;
        Disposable disposable = responseSaved.subscribe(onResponse, value -> delegateTokenError(errorHandler, value));
        // The caller's composite owns the subscription, and clearing it cancels a pending send.
        compositeRx.add(disposable);
    }

    /**
     * Bridges Firebase's Task-based token lookup to the Single by passing a successful task's
     * result string to emitter.onSuccess.
     */
    public static final void fetchPushToken(SingleEmitter emitter) {
        Intrinsics.checkNotNullParameter(emitter, "emitter");

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    Intrinsics.checkNotNullParameter(emitter, "$emitter");
                    Intrinsics.checkNotNullParameter(task, "it");
                    if (!task.isSuccessful()) {
                        return;
                    }
                    emitter.onSuccess(task.getResult());
                });
    }

    /**
     * Adapter for flatMap that runs the handler and casts its result to the SingleSource that
     * flatMap subscribes to.
     */
    public static final SingleSource applyPushTokenRequest(Function1 handler, Object value) {
        Intrinsics.checkNotNullParameter(handler, "$tmp0");
        return (SingleSource) handler.invoke(value);
    }

    /**
     * These three adapters serve doOnSuccess, the final success callback and the error callback.
     * Each one only null-checks its handler and invokes it.
     */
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
