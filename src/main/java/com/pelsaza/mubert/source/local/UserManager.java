/*
 * Runs the account requests (log-out, promo-code redemption and user removal) as RxJava Singles
 * and hands each result back to a caller-supplied callback. Log-out and redemption wrap the
 * caller's Kotlin function of a response and an error in a callback object, and subscribe with a
 * two-argument consumer, so the callback gets either a response or an error. Removal maps the
 * response to a success flag and gives it to a Consumer, while errors are only logged. One shared
 * INSTANCE is used, and it keeps no fields of its own.
 */
package com.pelsaza.mubert.source.local;

import com.pelsaza.mubert.source.remote.data.LogOutResponse;
import com.pelsaza.mubert.source.remote.data.PromoCodeResponse;

import unnamed.AuthTransformers;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.LogOutRequest;
import timber.log.Timber;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import unnamed.PromoCodeRequest;
import unnamed.RemoveUserRequest;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import io.reactivex.functions.BiConsumer;

public final class UserManager {
    public static final UserManager INSTANCE = new UserManager();

    public void logOut(boolean current, Function2<? super LogOutResponse, ? super Throwable, Unit> response) {
        Intrinsics.checkNotNullParameter(response, "response");

        // current selects the current-session log-out request; either way the Single goes through
        // AuthTransformers.authFun before it is subscribed.
        Single request = (current ? new LogOutRequest().logOutCurrent() : new LogOutRequest().logOut())
                .compose(AuthTransformers.authFun());

        Intrinsics.checkNotNullExpressionValue(request, "if (current) {\n         …uthFun<LogOutResponse>())");

        CompositeDisposable composite = new CompositeDisposable();
        Function2 callback = new LogOutCallback(response);

        // RxJava's two-argument subscribe passes the response with a null error on success and a
        // null response with the error on failure; both reach the caller's function through
        // LogOutCallback.
        composite.add(request
                .subscribe((o, o1) -> notifyLogOutResult(callback, o, o1)));
    }

    public static final void notifyLogOutResult(Function2 function, Object response, Object error) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(response, error);
    }

    public final void redeemPromoCode(String code, Function2<? super PromoCodeResponse, ? super Throwable, Unit> response) {
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(response, "response");

        CompositeDisposable composite = new CompositeDisposable();
        Function2 callback = new PromoCodeCallback(response);

        // Unlike logOut, this Single is subscribed as is, without the auth transformer.
        composite.add(new PromoCodeRequest()
                .redeem(code)
                .subscribe((o, o1) -> notifyPromoResult(callback, o, o1)));
    }

    public static final void notifyPromoResult(Function2 function, Object response, Object error) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(response, error);
    }

    /**
     * The caller owns composite and can dispose it to stop the removal request and its callback.
     */
    public void removeUser(Consumer<Boolean> response, CompositeDisposable composite) {
        Intrinsics.checkNotNullParameter(response, "response");
        Intrinsics.checkNotNullParameter(composite, "composite");

        Function1 successCheck = RemoveUserSuccessCheck.INSTANCE;

        // The consumer receives true only for a response code of 1; on error it is not called, and
        // the failure is only logged.
        composite.add(new RemoveUserRequest()
                .remove()
                .map(o -> mapRemoveUserResponse(successCheck, o))
                .subscribe(response, UserManager::logRemoveUserError));
    }

    public static final Boolean mapRemoveUserResponse(Function1 function, Object response) {
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        return (Boolean) function.invoke(response);
    }

    public static final void logRemoveUserError(Throwable error) {
        // Only the message is kept: the logged exception is created here, so its stack trace
        // points at this method rather than at the original error.
        Timber.e(new Exception("UserManagerImpl.removeUser() \nerrorMessage = " + error.getMessage()));
    }

    /** A request's result callback handed on to a Kotlin (response, error) function (see {@link BiConsumerAdapter}). */
    public static final class CallbackAdapter implements BiConsumer {
        private final BiConsumerAdapter adapter;

        public CallbackAdapter(Function2 function) {
            this.adapter = new BiConsumerAdapter(function);
        }

        @Override
        public void accept(Object response, Object error) {
            adapter.accept(response, error);
        }
    }
}
