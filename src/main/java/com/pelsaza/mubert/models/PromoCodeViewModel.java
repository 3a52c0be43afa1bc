/*
 * Redeems a promo code through the user manager and turns the single callback into LiveData state.
 * loading is true while a request is in flight, message carries a one-shot text for display,
 * period holds the granted period, and outcome holds a success or failure value for the screen.
 * Exactly one branch runs per callback, and loading is cleared on every path.
 */
package com.pelsaza.mubert.models;

import com.pelsaza.mubert.source.local.UserManager;
import com.pelsaza.mubert.source.remote.Outcome;
import com.pelsaza.mubert.source.remote.data.PromoCodeResponse;

import unnamed.AppState;
import unnamed.Event;
import kotlin.Unit;
import unnamed.ResponseError;
import kotlin.jvm.functions.Function2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class PromoCodeViewModel extends ViewModel {
    public final Lazy<String> tag;
    public final MutableLiveData<Event<String>> message;
    public final MutableLiveData<Long> period;
    public final MutableLiveData<Boolean> loading;

    public PromoCodeViewModel() {
        this.tag = LazyKt.lazy(() -> getClass().getSimpleName());
        this.message = new MutableLiveData<>();
        this.period = new MutableLiveData<>();
        this.loading = new MutableLiveData<>();
    }

    public final MutableLiveData<Event<String>> getMessage() {
        return this.message;
    }

    public final MutableLiveData<Long> getPeriod() {
        return this.period;
    }

    public final MutableLiveData<Boolean> getLoading() {
        return this.loading;
    }

    /** Failures of a rejected code: the server's answer code (the screen shows its alert for it). */
    public static final String WRONG_CODE = "404";
    public static final String ALREADY_USED = "409";

    /** The redeem's outcome: the period granted (days), or a failure (a rejected code's answer code, else the error text). */
    private final MutableLiveData<Outcome<String>> outcome = new MutableLiveData<>();

    /**
     * Exposed as plain LiveData, so only this class can publish outcomes.
     */
    public final LiveData<Outcome<String>> outcome() {
        return this.outcome;
    }

    /**
     * Keeps the two rejection codes as the failure value so the screen can tell them apart; any
     * other code yields the error's text. Example: code 409 gives "409", code 500 gives the error
     * text.
     */
    private static String rejection(ResponseError error) {
        String code = String.valueOf(error.getCode());
        return code.equals(WRONG_CODE) || code.equals(ALREADY_USED) ? code : error.getText();
    }

    public final void applyPromoCode(String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        // Set before the request so the screen can show progress; the callback resets it.
        this.loading.setValue(Boolean.TRUE);
        // The callback calls setValue, which LiveData allows only on the main thread, so the
        // callback must be delivered there.
        Function2<PromoCodeResponse, Throwable, Unit> callback = (response, error) -> {
            if (error == null && response != null) {
                if (response.getError() == null) {
                    AppState.INSTANCE.setPremium(response.getData().getPremium());
                    // A successful answer that grants premium publishes the period both on period
                    // and as the Success value; for example a period of 30 becomes "30".
                    if (response.getData().getPremium()) {
                        PromoCodeViewModel.this.getPeriod().setValue(response.getData().getPeriod());
                        outcome.setValue(new Outcome.Success<>(String.valueOf(response.getData().getPeriod())));
                    } else {
                        // postValue hands the message to the main thread for later delivery,
                        // unlike setValue elsewhere, so it can arrive after loading has been set
                        // to false.
                        PromoCodeViewModel.this.getMessage().postValue(new Event<>(response.getData().getText(), null, 2, null));
                        outcome.setValue(new Outcome.Failure<>(response.getData().getText()));
                    }
                } else {
                    PromoCodeViewModel.this.getMessage().setValue(new Event<>(response.getError().getText(), null, 2, null));
                    outcome.setValue(new Outcome.Failure<>(rejection(response.getError())));
                }
            } else {
                // With no response or with a thrown error, the throwable's message is used, or an
                // empty string when there is none.
                String errorMessage;
                if (error == null || (errorMessage = error.getMessage()) == null) {
                    errorMessage = "";
                }
                PromoCodeViewModel.this.getMessage().setValue(new Event<>(errorMessage, null, 2, null));
                outcome.setValue(new Outcome.Failure<>(errorMessage));
            }

            PromoCodeViewModel.this.getLoading().setValue(Boolean.FALSE);
            return null;
        };
        UserManager.INSTANCE.redeemPromoCode(code, callback);
    }
}
