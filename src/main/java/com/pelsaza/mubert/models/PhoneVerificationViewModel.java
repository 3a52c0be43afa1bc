/*
 * Phone-number verification view model: the entered phone and code live in LiveData fields, and
 * each request method strips spaces and dashes from the phone, sends it through the repository
 * with schedulers applied by RxUtils, and reports back to the attached view. requestPhoneCode and
 * requestCode both ask for a code to be sent but signal success differently, through codeSent or
 * through the view's onCodeRequested. verifyCode then checks the code, stores the premium flag and
 * branches on the result code from the response. Every subscription goes into the shared
 * disposables container, and each callback re-reads the view, showing nothing when none is
 * attached.
 */
package com.pelsaza.mubert.models;

import com.pelsaza.mubert.source.remote.megafon.MegafonCodeResponse;
import com.pelsaza.mubert.source.remote.megafon.MegafonPhoneResponse;

import unnamed.AppState;
import unnamed.MegafonRepository;
import unnamed.PhoneVerificationView;
import unnamed.RxUtils;
import unnamed.cd1;
import kotlin.jvm.internal.Intrinsics;
import unnamed.id1;
import unnamed.ly;
import io.reactivex.disposables.CompositeDisposable;
import androidx.lifecycle.MutableLiveData;
import kotlin.text.StringsKt;
import io.reactivex.Single;

public final class PhoneVerificationViewModel extends BaseViewModel<PhoneVerificationView> {
    public final cd1 tag = id1.a(() -> getClass().getSimpleName());
    public final MegafonRepository megafonRepository = new MegafonRepository();
    /**
     * The text fields start as empty strings and the setters replace the whole LiveData object, so
     * observers bound to an old instance stop seeing updates.
     */
    public MutableLiveData<String> code = new MutableLiveData<>("");
    public MutableLiveData<String> phone = new MutableLiveData<>("");
    public MutableLiveData<String> message = new MutableLiveData<>("");
    /**
     * Set to true only by a successful requestPhoneCode.
     */
    public final MutableLiveData<Boolean> codeSent = new MutableLiveData<>(Boolean.FALSE);

    @Override
    public void onViewDetached() {
    }

    @Override
    public void onViewAttached() {
    }

    public final MutableLiveData<Boolean> getCodeSent() {
        return this.codeSent;
    }

    public final MutableLiveData<String> getMessage() {
        return this.message;
    }

    public final void setPhone(MutableLiveData<String> phone) {
        // Throws if given null; the other setters behave the same way.
        Intrinsics.checkNotNullParameter(phone, "<set-?>");
        this.phone = phone;
    }

    public final void setCode(MutableLiveData<String> code) {
        Intrinsics.checkNotNullParameter(code, "<set-?>");
        this.code = code;
    }

    public final void setMessage(MutableLiveData<String> message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final void goBack() {
        PhoneVerificationView view = this.getView();
        if (view != null) {
            view.onBackPressed();
        }
    }

    public final void proceed() {
        PhoneVerificationView view = this.getView();
        if (view != null) {
            view.next();
        }
    }

    /**
     * Unlike requestCode, this does no emptiness check: an empty phone is sent as an empty string,
     * and a null value makes checkNotNull throw a NullPointerException before any request.
     */
    public final void requestPhoneCode() {
        String phoneValue = this.phone.getValue();
        Intrinsics.checkNotNull(phoneValue);
        // spaces and dashes are stripped from the entered number
        String phoneNumber = StringsKt.replace$default(StringsKt.replace$default(phoneValue, " ", "", false, 4, null), "-", "", false, 4, null);
        CompositeDisposable disposables = this.getDisposables();
        // For example "12 34-56" is sent as "123456".
        Single observable = RxUtils.applySchedulers(this.megafonRepository.sendCode(phoneNumber));
        ly onSuccess = result -> {
            MegafonPhoneResponse response = (MegafonPhoneResponse) result;
            // A response without an error object counts as success; an error object shows its
            // text, or an empty message when the text is null.
            if (response.getError() == null) {
                PhoneVerificationViewModel.this.getCodeSent().setValue(Boolean.TRUE);
            } else {
                PhoneVerificationView view = PhoneVerificationViewModel.this.getView();
                if (view != null) {
                    String error = response.getError().getText();
                    view.showMessage(error == null ? "" : error);
                }
            }
        };
        // Any failure of the call shows the same fixed message and prints the stack trace.
        ly onError = error -> {
            PhoneVerificationView view = PhoneVerificationViewModel.this.getView();
            if (view != null) {
                view.showMessage("Bad internet connection");
            }
            ((Throwable) error).printStackTrace();
        };
        // The subscription's lifetime is tied to the disposables container it is added to.
        disposables.add(observable.subscribe(onSuccess, onError));
    }

    /**
     * A null or empty phone shows an error from a resource id and sends nothing; otherwise it
     * behaves like requestPhoneCode, except that success calls the view's onCodeRequested instead
     * of setting codeSent.
     */
    public final void requestCode() {
        CharSequence phoneText = this.phone.getValue();
        if (phoneText == null || phoneText.length() == 0) {
            PhoneVerificationView view = this.getView();
            if (view != null) {
                view.showError(2131951889);
            }
        } else {
            String phoneValue = this.phone.getValue();
            // The value was already found non-empty above, so checkNotNull fails only if it
            // changed in between.
            Intrinsics.checkNotNull(phoneValue);
            String phoneNumber = StringsKt.replace$default(StringsKt.replace$default(phoneValue, " ", "", false, 4, null), "-", "", false, 4, null);
            CompositeDisposable disposables = this.getDisposables();
            Single observable = RxUtils.applySchedulers(this.megafonRepository.sendCode(phoneNumber));
            ly onSuccess = result -> {
                MegafonPhoneResponse response = (MegafonPhoneResponse) result;
                if (response.getError() == null) {
                    PhoneVerificationView view = PhoneVerificationViewModel.this.getView();
                    if (view != null) {
                        view.onCodeRequested();
                    }
                } else {
                    PhoneVerificationView view = PhoneVerificationViewModel.this.getView();
                    if (view != null) {
                        String error = response.getError().getText();
                        view.showMessage(error == null ? "" : error);
                    }
                }
            };
            ly onError = error -> {
                PhoneVerificationView view = PhoneVerificationViewModel.this.getView();
                if (view != null) {
                    view.showMessage("Bad internet connection");
                }
                ((Throwable) error).printStackTrace();
            };
            disposables.add(observable.subscribe(onSuccess, onError));
        }
    }

    /**
     * Requires a non-empty code (otherwise an error from a resource id is shown) and a non-null
     * phone, which checkNotNull enforces by throwing.
     */
    public final void verifyCode() {
        CharSequence codeText = this.code.getValue();
        if (codeText == null || codeText.length() == 0) {
            PhoneVerificationView view = this.getView();
            if (view != null) {
                view.showError(2131951888);
            }
        } else {
            String phoneValue = this.phone.getValue();
            Intrinsics.checkNotNull(phoneValue);
            String phoneNumber = StringsKt.replace$default(StringsKt.replace$default(phoneValue, " ", "", false, 4, null), "-", "", false, 4, null);
            CompositeDisposable disposables = this.getDisposables();
            String codeValue = this.code.getValue();
            Intrinsics.checkNotNull(codeValue);
            // The phone is normalised but the code is sent exactly as entered.
            Single observable = RxUtils.applySchedulers(this.megafonRepository.checkCode(phoneNumber, codeValue));
            ly onSuccess = result -> {
                MegafonCodeResponse response = (MegafonCodeResponse) result;
                // The premium flag is stored from every successful response before the result code
                // is examined, so it changes even for codes other than 1 and 2.
                AppState.INSTANCE.setPremium(response.getData().getPremium());
                // Code 1 marks the code verified with no message; code 2 marks it verified and
                // shows the response text; any other code only shows the text. A null text shows
                // as an empty message.
                switch (response.getData().getCode()) {
                    case 1: {
                        PhoneVerificationView view = PhoneVerificationViewModel.this.getView();
                        if (view != null) {
                            view.onCodeVerified();
                        }
                        break;
                    }
                    case 2: {
                        PhoneVerificationView view = PhoneVerificationViewModel.this.getView();
                        if (view != null) {
                            view.onCodeVerified();
                        }
                        // The view is fetched again instead of reusing the one above, so each step
                        // checks attachment on its own.
                        PhoneVerificationView messageView = PhoneVerificationViewModel.this.getView();
                        if (messageView != null) {
                            String text = response.getData().getText();
                            messageView.showMessage(text != null ? text : "");
                        }
                        break;
                    }
                    default: {
                        PhoneVerificationView view = PhoneVerificationViewModel.this.getView();
                        if (view != null) {
                            String text = response.getData().getText();
                            view.showMessage(text != null ? text : "");
                        }
                    }
                }
            };
            // Same failure handling as the two request methods: fixed message plus stack trace.
            ly onError = error -> {
                PhoneVerificationView view = PhoneVerificationViewModel.this.getView();
                if (view != null) {
                    view.showMessage("Bad internet connection");
                }
                ((Throwable) error).printStackTrace();
            };
            disposables.add(observable.subscribe(onSuccess, onError));
        }
    }
}
