/*
 * Backs the sign-in screens with one shared email and a set of LiveData outputs: the email step
 * toggles and checks a Next flag, and the password step logs in, asks for a recovery code, or sets
 * a new password. Each network action sets loading to true, makes an AuthApi call that returns an
 * RxJava Single, and subscribes a two-argument (response, error) callback through
 * UserManager.CallbackAdapter. The callback routes the outcome to errorMessage, profileReady,
 * passwordRequired or recoverySent. All three actions read the email field at call time, so
 * setEmail must run first. Their subscriptions share one CompositeDisposable, which onCleared
 * clears.
 */
package com.pelsaza.mubert.models;

import androidx.lifecycle.LiveData;
import com.pelsaza.mubert.source.local.UserManager;
import com.pelsaza.mubert.source.remote.data.PasswordRecoveryResponse;
import com.pelsaza.mubert.source.remote.data.ProfileResponse;
import com.pelsaza.mubert.source.remote.data.SetPasswordResponse;
import com.pelsaza.mubert.utils.validation.FormValidator;

import unnamed.ServiceLocator;
import unnamed.AuthApi;
import com.pelsaza.mubert.models.BaseViewModel;
import kotlin.jvm.internal.DefaultConstructorMarker;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.Event;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.MutableLiveData;
import timber.log.Timber;
import unnamed.PrefsManager;
import io.reactivex.Single;
import kotlin.Unit;
import unnamed.ValidationListener;
import unnamed.ValidationRules;
import unnamed.ValidationState;
import unnamed.Validator;

public class PasswordViewModel extends BaseViewModel {
    /**
     * Starts empty and is read once by recoverPassword, login and resetPassword when each is
     * called, so a later setEmail does not change a request already sent.
     */
    public String email;
    public final MutableLiveData<Event<String>> errorMessage;
    public final MutableLiveData<Boolean> loading;
    public final MutableLiveData<Boolean> passwordRequired;
    public final PrefsManager prefsManager;
    public final MutableLiveData<Boolean> profileReady;
    public final MutableLiveData<Boolean> recoverySent;
    /**
     * Latest result from the validator's listener; null until initValidator has run and a
     * validation has been reported.
     */
    public ValidationState<Boolean> validationState;
    public FormValidator validator;
    /**
     * Holds every request subscription so onCleared can cancel those still pending.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public PasswordViewModel() {
        this(null, 1, null);
    }

    public PasswordViewModel(PrefsManager prefsManager) {
        this.prefsManager = prefsManager;
        this.email = "";
        this.errorMessage = new MutableLiveData<>();
        this.profileReady = new MutableLiveData<>();
        this.passwordRequired = new MutableLiveData<>();
        this.recoverySent = new MutableLiveData<>();
        this.loading = new MutableLiveData<>();
    }

    /**
     * Kotlin default-argument constructor: when bit 1 of defaults is set, the given prefsManager
     * is ignored and ServiceLocator's is used; the no-argument constructor passes 1, so it always
     * takes that path.
     */
    public PasswordViewModel(PrefsManager prefsManager, int defaults, DefaultConstructorMarker marker) {
        this((defaults & 1) != 0 ? ServiceLocator.INSTANCE.getPrefsManager() : prefsManager);
    }

    public final MutableLiveData<Event<String>> getErrorMessage() {
        return this.errorMessage;
    }

    public final MutableLiveData<Boolean> getProfileReady() {
        return this.profileReady;
    }

    public final MutableLiveData<Boolean> getPasswordRequired() {
        return this.passwordRequired;
    }

    public final MutableLiveData<Boolean> getLoading() {
        return this.loading;
    }

    public final MutableLiveData<Boolean> getRecoverySent() {
        return this.recoverySent;
    }

    /**
     * Asks the server to e-mail a reset code. Data code 1 sets recoverySent true; any other data
     * code, an error object in the response, or a failed call puts a message on errorMessage and
     * sets recoverySent false, and loading ends false on every path.
     */
    public final void recoverPassword() {
        this.loading.setValue(Boolean.TRUE);
        String email = this.email;
        Single call = new AuthApi().recoverPassword(email);
        final class RecoveryCallback extends Lambda implements Function2 {
            public RecoveryCallback() {
                super(2);
            }

            public final void accept(PasswordRecoveryResponse response, Throwable error) {
                // A failed call or a missing response both land in the last branch, where the
                // throwable's message becomes the error text, or an empty string when it has none.
                if (error == null && response != null) {
                    if (response.getError() == null) {
                        if (response.getData().getCode() == 1) {
                            PasswordViewModel.this.getRecoverySent().setValue(Boolean.TRUE);
                        } else {
                            MutableLiveData<Event<String>> errorMessage = PasswordViewModel.this.getErrorMessage();
                            String text = response.getData().getText();
                            // postValue, unlike the setValue calls in the other branches, delivers
                            // the message on a later main-thread pass, so observers see
                            // recoverySent become false first.
                            errorMessage.postValue(new Event<>(text, null, 2, null));
                            PasswordViewModel.this.getRecoverySent().setValue(Boolean.FALSE);
                        }
                    } else {
                        MutableLiveData<Event<String>> errorMessage = PasswordViewModel.this.getErrorMessage();
                        String text = response.getError().getText();
                        errorMessage.setValue(new Event<>(text, null, 2, null));
                        PasswordViewModel.this.getRecoverySent().setValue(Boolean.FALSE);
                    }
                } else {
                    MutableLiveData<Event<String>> errorMessage = PasswordViewModel.this.getErrorMessage();
                    String message;
                    if (error == null || (message = error.getMessage()) == null) {
                        message = "";
                    }
                    errorMessage.setValue(new Event<>(message, null, 2, null));
                    PasswordViewModel.this.getRecoverySent().setValue(Boolean.FALSE);
                }
                PasswordViewModel.this.getLoading().setValue(Boolean.FALSE);
            }

            @Override
            public Object invoke(Object response, Object error) {
                accept((PasswordRecoveryResponse) response, (Throwable) error);
                return Unit.INSTANCE;
            }
        }
        RecoveryCallback callback = new RecoveryCallback();
        // The subscription's Disposable goes into disposables so onCleared can cancel a request
        // still in flight.
        disposables.add(call.subscribe(new UserManager.CallbackAdapter(callback)));
    }

    @Override
    public void onCleared() {
        // clear disposes the pending subscriptions but, unlike dispose, leaves the container
        // usable for later adds.
        this.disposables.clear();
        super.onCleared();
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    /**
     * The listener is installed before the validator is handed to initValidatorView, so
     * validations triggered while the caller wires up its fields are already recorded in
     * validationState; each failure also logs its reason under the Validation tag.
     */
    public final void initValidator(Function1<? super Validator, Unit> initValidatorView) {
        FormValidator formValidator = new FormValidator(ValidationRules.defaults());
        this.validator = formValidator;
        formValidator.setListener(new ValidationListener<Boolean>() {
            @Override
            public void onValidated(ValidationState<Boolean> isValid) {
                if (isValid instanceof ValidationState.Failure) {
                    Timber.tag("Validation").d("Register hasn't finished yet. " + ((ValidationState.Failure) isValid).getReason());
                }
                PasswordViewModel.this.validationState = isValid;
            }
        });
        initValidatorView.invoke(formValidator);
    }

    /**
     * Logs in with the stored email. Data code 1 sets profileReady and saves the returned profile
     * through prefsManager, code 2 sets passwordRequired, and any other code posts the server text
     * on errorMessage; a response error or a failed call sets errorMessage, and loading ends false
     * on every path.
     */
    public final void login(String password) {
        this.loading.setValue(Boolean.TRUE);
        String email = this.email;
        Single call = new AuthApi().login(email, password);
        final class LoginCallback extends Lambda implements Function2 {
            public LoginCallback() {
                super(2);
            }

            public final void accept(ProfileResponse response, Throwable error) {
                // Same fallback as recoverPassword: the message is empty when the throwable is
                // missing or has none.
                if (error == null && response != null) {
                    if (response.getError() == null) {
                        int code = response.getData().getCode();
                        if (code != 1) {
                            if (code != 2) {
                                MutableLiveData<Event<String>> errorMessage = PasswordViewModel.this.getErrorMessage();
                                String text = response.getData().getText();
                                errorMessage.postValue(new Event<>(text, null, 2, null));
                            } else {
                                PasswordViewModel.this.getPasswordRequired().setValue(Boolean.TRUE);
                            }
                        } else {
                            PasswordViewModel.this.getProfileReady().setValue(Boolean.TRUE);
                            PasswordViewModel.this.prefsManager.saveProfile(response.getData().getProfile());
                        }
                    } else {
                        MutableLiveData<Event<String>> errorMessage = PasswordViewModel.this.getErrorMessage();
                        String text = response.getError().getText();
                        errorMessage.setValue(new Event<>(text, null, 2, null));
                    }
                } else {
                    MutableLiveData<Event<String>> errorMessage = PasswordViewModel.this.getErrorMessage();
                    String message;
                    if (error == null || (message = error.getMessage()) == null) {
                        message = "";
                    }
                    errorMessage.setValue(new Event<>(message, null, 2, null));
                }
                PasswordViewModel.this.getLoading().setValue(Boolean.FALSE);
            }

            @Override
            public Object invoke(Object response, Object error) {
                accept((ProfileResponse) response, (Throwable) error);
                return Unit.INSTANCE;
            }
        }
        LoginCallback callback = new LoginCallback();
        disposables.add(call.subscribe(new UserManager.CallbackAdapter(callback)));
    }

    /**
     * Sets a new password with the e-mailed code. On data code 1 it returns before clearing
     * loading and calls login with the same password, so loading stays true until that login
     * finishes; every other outcome reports an error and sets loading false.
     */
    public final void resetPassword(String code, String password) {
        this.loading.setValue(Boolean.TRUE);
        String email = this.email;
        Single call = new AuthApi().setPassword(email, code, password);
        final class ResetCallback extends Lambda implements Function2 {
            /**
             * Keeps the new password so the follow-up login can use it.
             */
            final String password;

            public ResetCallback(String password) {
                super(2);
                this.password = password;
            }

            public final void accept(SetPasswordResponse response, Throwable error) {
                if (error == null && response != null) {
                    if (response.getError() == null) {
                        if (response.getData().getCode() == 1) {
                            PasswordViewModel.this.login(password);
                            return;
                        } else {
                            MutableLiveData<Event<String>> errorMessage = PasswordViewModel.this.getErrorMessage();
                            String text = response.getData().getText();
                            errorMessage.postValue(new Event<>(text, null, 2, null));
                        }
                    } else {
                        MutableLiveData<Event<String>> errorMessage = PasswordViewModel.this.getErrorMessage();
                        String text = response.getError().getText();
                        errorMessage.setValue(new Event<>(text, null, 2, null));
                    }
                    PasswordViewModel.this.getLoading().setValue(Boolean.FALSE);
                } else {
                    MutableLiveData<Event<String>> errorMessage = PasswordViewModel.this.getErrorMessage();
                    String message;
                    if (error == null || (message = error.getMessage()) == null) {
                        message = "";
                    }
                    errorMessage.setValue(new Event<>(message, null, 2, null));
                    PasswordViewModel.this.getLoading().setValue(Boolean.FALSE);
                }
            }

            @Override
            public Object invoke(Object response, Object error) {
                accept((SetPasswordResponse) response, (Throwable) error);
                return Unit.INSTANCE;
            }
        }
        ResetCallback callback = new ResetCallback(password);
        disposables.add(call.subscribe(new UserManager.CallbackAdapter(callback)));
    }

    // The e-mail step (EmailFragment): Next works while the e-mail typed is well-formed, and then asks the host
    // (SignInActivity) for the password step.
    private boolean nextEnabled;
    public final MutableLiveData<Event<Boolean>> passwordStep = new MutableLiveData<>();

    public final void enableNext() {
        nextEnabled = true;
    }

    public final void disableNext() {
        nextEnabled = false;
    }

    /**
     * Next counts only while the e-mail was marked valid and no request is running; a loading
     * value still null counts as not running.
     */
    public final boolean canProceedToPassword() {
        return nextEnabled && !Boolean.TRUE.equals(loading.getValue());
    }

    /**
     * Each call puts a fresh Event carrying true on passwordStep for the host to act on.
     */
    public final void navigateToPassword() {
        passwordStep.setValue(new Event<>(Boolean.TRUE));
    }

    /** The errors of the password step (LoginPasswordFragment). */
    public final LiveData<Event<String>> passwordError() {
        // Same object as errorMessage, typed read-only, so recovery, login and reset errors all
        // arrive through it.
        return errorMessage;
    }

    /** True once a reset code was e-mailed: the password step then takes the code and a new password. */
    public final LiveData<Boolean> passwordState() {
        // Returns recoverySent: true after a successful recovery request, false after a failed
        // one, null before any.
        return recoverySent;
    }
}
