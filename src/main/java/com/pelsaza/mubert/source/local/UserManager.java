package com.pelsaza.mubert.source.local;

import com.pelsaza.mubert.source.remote.data.LogOutResponse;
import com.pelsaza.mubert.source.remote.data.PromoCodeResponse;

import unnamed.AuthTransformers;
import unnamed.DisposableGroup;
import unnamed.LogOutRequest;
import unnamed.Logger;
import unnamed.NullChecks;
import unnamed.OneArgFunction;
import unnamed.PromoCodeRequest;
import unnamed.RemoveUserRequest;
import unnamed.ResultCallback;
import unnamed.SingleRequest;
import unnamed.TwoArgFunction;
import unnamed.VoidResult;

public final class UserManager {
    public static final UserManager INSTANCE = new UserManager();

    public void logOut(boolean current, TwoArgFunction<? super LogOutResponse, ? super Throwable, VoidResult> response) {
        NullChecks.checkParameterNotNull(response, "response");

        SingleRequest request = (current ? new LogOutRequest().logOutCurrent() : new LogOutRequest().logOut())
                .compose(AuthTransformers.authFun());

        NullChecks.checkValueNotNull(request, "if (current) {\n         …uthFun<LogOutResponse>())");

        DisposableGroup composite = new DisposableGroup();
        TwoArgFunction callback = new LogOutCallback(response);

        composite.add(request
                .subscribe((o, o1) -> notifyLogOutResult(callback, o, o1)));
    }

    public static final void notifyLogOutResult(TwoArgFunction function, Object response, Object error) {
        NullChecks.checkParameterNotNull(function, "$tmp0");
        function.invoke(response, error);
    }

    public final void redeemPromoCode(String code, TwoArgFunction<? super PromoCodeResponse, ? super Throwable, VoidResult> response) {
        NullChecks.checkParameterNotNull(code, "code");
        NullChecks.checkParameterNotNull(response, "response");

        DisposableGroup composite = new DisposableGroup();
        TwoArgFunction callback = new PromoCodeCallback(response);

        composite.add(new PromoCodeRequest()
                .redeem(code)
                .subscribe((o, o1) -> notifyPromoResult(callback, o, o1)));
    }

    public static final void notifyPromoResult(TwoArgFunction function, Object response, Object error) {
        NullChecks.checkParameterNotNull(function, "$tmp0");
        function.invoke(response, error);
    }

    public void removeUser(ResultCallback<Boolean> response, DisposableGroup composite) {
        NullChecks.checkParameterNotNull(response, "response");
        NullChecks.checkParameterNotNull(composite, "composite");

        OneArgFunction successCheck = RemoveUserSuccessCheck.INSTANCE;

        composite.add(new RemoveUserRequest()
                .remove()
                .map(o -> mapRemoveUserResponse(successCheck, o))
                .subscribe(response, UserManager::logRemoveUserError));
    }

    public static final Boolean mapRemoveUserResponse(OneArgFunction function, Object response) {
        NullChecks.checkParameterNotNull(function, "$tmp0");
        return (Boolean) function.invoke(response);
    }

    public static final void logRemoveUserError(Throwable error) {
        Logger.logThrowable(new Exception("UserManagerImpl.removeUser() \nerrorMessage = " + error.getMessage()));
    }

    /** A request's result callback handed on to a Kotlin (response, error) function (see {@link BiConsumerAdapter}). */
    public static final class CallbackAdapter implements unnamed.PairCallback {
        private final BiConsumerAdapter adapter;

        public CallbackAdapter(TwoArgFunction function) {
            this.adapter = new BiConsumerAdapter(function);
        }

        @Override
        public void accept(Object response, Object error) {
            adapter.accept(response, error);
        }
    }
}
