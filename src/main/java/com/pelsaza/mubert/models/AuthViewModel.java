/*
 * Drives an email-based sign-in flow and exposes each outcome as LiveData for the UI to observe.
 * submitEmail asks the server about an email and routes to existingAccount, passwordRequired,
 * emailUnknown or errorMessage. verifyCode checks a code against the stored email and keeps it on
 * success, and login then sends email, kept code and password, stopping early if the last
 * validator result was a failure. Every request is added to one CompositeDisposable, and its
 * callback reports through postValue, which may be called from any thread. onCleared clears those
 * subscriptions and the handler's queue, and releases the register validator.
 */
package com.pelsaza.mubert.models;

import android.os.Handler;
import android.os.Looper;

import com.pelsaza.mubert.analitycs.MubertAnalytics.RegistrationSource;
import com.pelsaza.mubert.source.local.UserManager;
import com.pelsaza.mubert.source.remote.data.ChangePassResponse;
import com.pelsaza.mubert.source.remote.data.CheckEmailResponse;
import com.pelsaza.mubert.source.remote.data.ProfileResponse;
import com.pelsaza.mubert.utils.validation.LoginValidator;
import com.pelsaza.mubert.utils.validation.RegisterValidator;

import unnamed.AppContext;
import unnamed.AuthRepository;
import com.pelsaza.mubert.models.BaseViewModel;
import unnamed.Callback1;
import unnamed.Callback2;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.Event;
import unnamed.ServiceLocator;
import androidx.lifecycle.MutableLiveData;
import timber.log.Timber;
import unnamed.LoginValidatorContract;
import unnamed.PrefsManager;
import unnamed.RegisterValidatorContract;
import unnamed.ValidationListener;
import unnamed.ValidationResult;
import kotlin.Unit;

public final class AuthViewModel extends BaseViewModel {
    public final PrefsManager prefsManager;
    /**
     * Plain String rather than Event; submitEmail may post null here when a throwable carries no
     * message.
     */
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    /**
     * Shared by checkEmail and verifyCode, so an observer cannot tell from this field alone which
     * request failed.
     */
    public final MutableLiveData<Event<String>> emailError = new MutableLiveData<>();
    public final MutableLiveData<Boolean> codeVerified = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loginSuccess = new MutableLiveData<>();
    public final MutableLiveData<Event<String>> loginError = new MutableLiveData<>();
    public final MutableLiveData<Boolean> existingAccount = new MutableLiveData<>();
    public final MutableLiveData<Boolean> passwordRequired = new MutableLiveData<>();
    public final MutableLiveData<Event<String>> passwordChangeError = new MutableLiveData<>();
    public final MutableLiveData<Event<Boolean>> passwordChanged = new MutableLiveData<>();
    public final MutableLiveData<Boolean> emailUnknown = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Stays 0 until verifyCode succeeds; login sends whatever value is here.
     */
    public int code;
    /**
     * Starts as an empty string; checkEmail, verifyCode and login all read it, so it must be set
     * by setEmail or a recognised submitEmail reply before they run.
     */
    public String email = "";
    public RegistrationSource registerSource = RegistrationSource.REG_FROM_ONBOARDING;
    public LoginValidator loginValidator;
    /**
     * Written by the listener of whichever validator reports; both validators write this one
     * field, so the most recent report wins. It is null until a validator reports, and login only
     * stops on Failure, so null lets login proceed.
     */
    public ValidationResult<Boolean> validationState;
    public RegisterValidator registerValidator;
    /**
     * Bound to the main looper; onCleared empties its queue so nothing posted to it runs after the
     * model is gone.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds every request subscription so onCleared can drop pending callbacks in one call.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    // Uses the application-wide preferences manager.
    public AuthViewModel() {
        this(ServiceLocator.INSTANCE.getPrefsManager());
    }

    /**
     * The PrefsManager given here is where login stores the profile on success.
     */
    public AuthViewModel(PrefsManager prefsManager) {
        this.prefsManager = prefsManager;
    }

    public final MutableLiveData<Event<Boolean>> getPasswordChanged() {
        return passwordChanged;
    }

    public final MutableLiveData<Boolean> getExistingAccount() {
        return existingAccount;
    }

    public final MutableLiveData<Event<String>> getEmailError() {
        return emailError;
    }

    public final MutableLiveData<Boolean> getCodeVerified() {
        return codeVerified;
    }

    public final String getEmail() {
        return email;
    }

    public final MutableLiveData<Boolean> getPasswordRequired() {
        return passwordRequired;
    }

    public final MutableLiveData<Boolean> getEmailUnknown() {
        return emailUnknown;
    }

    public final MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public final MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public final MutableLiveData<Event<String>> getLoginError() {
        return loginError;
    }

    public final MutableLiveData<Boolean> getLoginSuccess() {
        return loginSuccess;
    }

    public final MutableLiveData<Event<String>> getPasswordChangeError() {
        return passwordChangeError;
    }

    /**
     * The listener is set before initValidatorView runs, so any result raised while the caller
     * wires up the validator is already recorded in validationState.
     */
    public final void initLoginValidator(Callback1<? super LoginValidatorContract, Unit> initValidatorView) {
        loginValidator = new LoginValidator(AppContext.get());
        loginValidator.setListener(new ValidationListener() {
            @Override
            public void onValidationChanged(ValidationResult<Boolean> isValid) {
                // A Failure is only logged here; every result, success included, is still stored
                // below, so a later success replaces an earlier failure.
                if (isValid instanceof ValidationResult.Failure) {
                    Timber.tag("Validation").d("Register hasn't finished yet. " + ((ValidationResult.Failure) isValid).getMessage());
                }
                validationState = isValid;
            }
        });
        initValidatorView.invoke(loginValidator);
    }

    /**
     * Uses the same validationState as the login validator, so if both are initialised the later
     * reports overwrite the earlier ones.
     */
    public final void initRegisterValidator(Callback1<? super RegisterValidatorContract, Unit> initValidatorView) {
        registerValidator = new RegisterValidator(AppContext.get());
        registerValidator.setListener(new ValidationListener() {
            @Override
            public void onValidationChanged(ValidationResult<Boolean> isValid) {
                if (isValid instanceof ValidationResult.Failure) {
                    Timber.tag("Validation").d("Register hasn't finished yet. " + ((ValidationResult.Failure) isValid).getMessage());
                }
                validationState = isValid;
            }
        });
        initValidatorView.invoke(registerValidator);
    }

    @Override
    public void onCleared() {
        // A null token removes every pending callback and message from this handler, not just one
        // kind.
        handler.removeCallbacksAndMessages(null);
        disposables.clear();
        // registerValidator is null unless initRegisterValidator ran, hence the check before
        // release.
        if (registerValidator != null) {
            registerValidator.release();
        }
        super.onCleared();
    }

    public final void login(String password) {
        // Only an explicit Failure blocks the request; a null state or a success both fall through
        // to the network call.
        if (validationState instanceof ValidationResult.Failure) {
            String errorMessage = ((ValidationResult.Failure) validationState).getMessage();
            // A Failure without a message is reported as an empty string, so loginError always
            // gets a non-null value.
            loginError.postValue(new Event<>(errorMessage != null ? errorMessage : "", null, 2, null));
            return;
        }
        // Sends the email and the code kept by verifyCode; if verifyCode never succeeded, code is
        // still 0.
        disposables.add(new AuthRepository().login(email, code, password).subscribe(new UserManager.ResponseCallback(new Callback2<ProfileResponse, Throwable, Unit>() {
            @Override
            public Unit invoke(ProfileResponse profileResponse, Throwable throwable) {
                // A missing response or any throwable is handled as a failure; the throwable's
                // message is used, or an empty string if there is none.
                if (profileResponse == null || throwable != null) {
                    String message = throwable != null ? throwable.getMessage() : null;
                    loginError.postValue(new Event<>(message != null ? message : "", null, 2, null));
                    return Unit.INSTANCE;
                }

                // A server error object takes precedence over the data; only when it is absent
                // does data code 1 mean success.
                if (profileResponse.getError() == null) {
                    if (profileResponse.getData().getCode() == 1) {
                        // loginSuccess is posted before the profile is saved, so observers should
                        // not assume the saved profile is readable the moment they see true.
                        loginSuccess.postValue(Boolean.TRUE);
                        prefsManager.saveProfile(profileResponse.getData().getProfile());
                    } else {
                        // Any data code other than 1 is a rejection, and the server's text becomes
                        // the login error.
                        loginError.postValue(new Event<>(profileResponse.getData().getText(), null, 2, null));
                    }
                } else {
                    loginError.postValue(new Event<>(profileResponse.getError().getText(), null, 2, null));
                }
                return Unit.INSTANCE;
            }
        })));
    }

    /**
     * Posts only on failure; a data code of 1 produces no LiveData change at all.
     */
    public final void checkEmail() {
        disposables.add(new AuthRepository().checkEmail(email).subscribe(new UserManager.ResponseCallback(new Callback2<CheckEmailResponse, Throwable, Unit>() {
            @Override
            public Unit invoke(CheckEmailResponse checkEmailResponse, Throwable throwable) {
                if (checkEmailResponse == null || throwable != null) {
                    String message = throwable != null ? throwable.getMessage() : null;
                    emailError.postValue(new Event<>(message != null ? message : "", null, 2, null));
                    return Unit.INSTANCE;
                }

                if (checkEmailResponse.getError() == null) {
                    // Unlike submitEmail, only code 1 is accepted here, so codes 2 and 3 are
                    // posted as email errors.
                    if (checkEmailResponse.getData().getCode() != 1) {
                        emailError.postValue(new Event<>(checkEmailResponse.getData().getText(), null, 2, null));
                    }
                } else {
                    emailError.postValue(new Event<>(checkEmailResponse.getError().getText(), null, 2, null));
                }
                return Unit.INSTANCE;
            }
        })));
    }

    /**
     * Does not read email or code; the request is made with just the two passwords.
     */
    public final void changePassword(final String oldPassword, String newPassword) {
        disposables.add(new AuthRepository().changePassword(oldPassword, newPassword).subscribe(new UserManager.ResponseCallback(new Callback2<ChangePassResponse, Throwable, Unit>() {
            @Override
            public Unit invoke(ChangePassResponse changePassResponse, Throwable throwable) {
                if (changePassResponse == null || throwable != null) {
                    String message = throwable != null ? throwable.getMessage() : null;
                    passwordChangeError.postValue(new Event<>(message != null ? message : "", null, 2, null));
                    return Unit.INSTANCE;
                }

                if (changePassResponse.getError() == null) {
                    if (changePassResponse.getData().getCode() == 1) {
                        // Success is wrapped in an Event just like the errors, with TRUE as its
                        // content.
                        passwordChanged.postValue(new Event<>(Boolean.TRUE, null, 2, null));
                    } else {
                        passwordChangeError.postValue(new Event<>(changePassResponse.getData().getText(), null, 2, null));
                    }
                } else {
                    passwordChangeError.postValue(new Event<>(changePassResponse.getError().getText(), null, 2, null));
                }
                return Unit.INSTANCE;
            }
        })));
    }

    /**
     * The parameter shadows the field, and the field is only written once the server accepts the
     * code.
     */
    public final void verifyCode(final int code) {
        disposables.add(new AuthRepository().verifyCode(email, code).subscribe(new UserManager.ResponseCallback(new Callback2<CheckEmailResponse, Throwable, Unit>() {
            @Override
            public Unit invoke(CheckEmailResponse checkEmailResponse, Throwable throwable) {
                if (checkEmailResponse == null || throwable != null) {
                    String message = throwable != null ? throwable.getMessage() : null;
                    emailError.postValue(new Event<>(message != null ? message : "", null, 2, null));
                    return Unit.INSTANCE;
                }

                if (checkEmailResponse.getError() == null) {
                    if (checkEmailResponse.getData().getCode() == 1) {
                        // A rejected or failed check leaves the previous code in place, for
                        // example 0 if none was verified before.
                        AuthViewModel.this.code = code;
                        codeVerified.postValue(Boolean.TRUE);
                    } else {
                        emailError.postValue(new Event<>(checkEmailResponse.getData().getText(), null, 2, null));
                    }
                } else {
                    emailError.postValue(new Event<>(checkEmailResponse.getError().getText(), null, 2, null));
                }
                return Unit.INSTANCE;
            }
        })));
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setRegisterSource(RegistrationSource regFromOnboarding) {
        this.registerSource = regFromOnboarding;
    }

    /**
     * loading is set true before the request and set false first in the callback, so it is cleared
     * on every outcome, errors included.
     */
    public final void submitEmail(final String email) {
        loading.postValue(Boolean.TRUE);
        disposables.add(new AuthRepository().checkEmail(email).subscribe(new UserManager.ResponseCallback(new Callback2<CheckEmailResponse, Throwable, Unit>() {
            @Override
            public Unit invoke(CheckEmailResponse resp, Throwable throwable) {
                loading.postValue(Boolean.FALSE);
                if (resp == null || throwable != null) {
                    // Passes the throwable's message through unchanged, which can be null, unlike
                    // the other methods that substitute an empty string.
                    errorMessage.postValue(throwable != null ? throwable.getMessage() : null);
                    return Unit.INSTANCE;
                }

                if (resp.getError() == null) {
                    // The response code decides which step of the auth flow comes next.
                    switch (resp.getData().getCode()) {
                        // Codes 1 to 3 each store the email before posting, so a later verifyCode
                        // or login uses this address; code 2, for example, stores it and posts
                        // passwordRequired.
                        case 1:
                            AuthViewModel.this.setEmail(email);
                            existingAccount.postValue(Boolean.TRUE);
                            break;
                        case 2:
                            AuthViewModel.this.setEmail(email);
                            passwordRequired.postValue(Boolean.TRUE);
                            break;
                        case 3:
                            AuthViewModel.this.setEmail(email);
                            emailUnknown.postValue(Boolean.TRUE);
                            break;
                        // Any other code leaves the previously stored email untouched and shows
                        // the server's text instead.
                        default:
                            errorMessage.postValue(resp.getData().getText());
                            break;
                    }
                } else {
                    // A server error object also leaves the stored email unchanged.
                    errorMessage.postValue(resp.getError().getText());
                }
                return Unit.INSTANCE;
            }
        })));
    }
}
