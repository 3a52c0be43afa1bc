/*
 * Drives the sign-up and password-change screens: each request method calls a RegistrationApiModel
 * inside with(Api), subscribes, and turns the response into values on the LiveData fields, while
 * every subscription goes into disposables so onCleared can drop them. Sign-up depends on order:
 * requestVerificationCode saves the e-mail only when the server accepts it, verifyCode sends that
 * e-mail with the typed code and keeps the code on success, and register sends both with the
 * password. Every failed request sets errorMessage and also one screen-specific channel, which
 * differs by method: registrationEvents, requestError, errors or viewState.
 */
package com.pelsaza.mubert.models

import unnamed.Api
import androidx.lifecycle.ViewModel
import unnamed.RegistrationApiModel
import io.reactivex.disposables.CompositeDisposable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import com.pelsaza.mubert.presentation.fragments.ShowError
import com.pelsaza.mubert.utils.validation.FormValidator
import unnamed.Event
import unnamed.ValidationListener
import unnamed.ValidationRules
import unnamed.ValidationState
import unnamed.Validator

class RegistrationViewModel : ViewModel() {
  val errorMessage = MutableLiveData<String>()
  val successMessage = MutableLiveData<String>()
  val codeSent = MutableLiveData<Boolean>()
  val registered = MutableLiveData<Boolean>()
  val statusText = MutableLiveData<String>()
  val loading = MutableLiveData<Boolean>()
  val completed = MutableLiveData<Boolean>()
  val toastMessage = MutableLiveData<String>()
  val passwordChanged = MutableLiveData<Event<Boolean>>()
  val emailLoading = MutableLiveData<Boolean>()

  /**
   * Zero until verifyCode succeeds; register sends whatever is stored here, so calling it before a
   * successful verification sends 0.
   */
  private var verificationCode = 0
  private val disposables = CompositeDisposable()
  /**
   * Written by a successful requestVerificationCode; verifyCode, resendVerificationCode and
   * register all send this value, so that call must have succeeded first.
   */
  var email = ""

  fun requestVerificationCode(email: String) {
    emailLoading.value = true
    with(Api) {
      val disposable = RegistrationApiModel()
          .requestCode(email)
          .subscribe {
            if (it.success) {
              codeSent.value = true
              // The qualified name is needed because the parameter shadows the property; storing
              // it only on success keeps a refused e-mail out of later requests.
              this@RegistrationViewModel.email = email
            } else {
              errorMessage.value = it.response.message
              registrationEvents.value = Event(RegistrationEvent.Refused(it.response.message))
            }
            // Cleared on both outcomes, which lets canProceedToPassword allow Next again.
            emailLoading.value = false
          }
      disposables.add(disposable)
    }
  }

  fun changePassword(oldPassword: String, newPassword: String) {
    with(Api) {
      val disposable = RegistrationApiModel()
          .changePassword(oldPassword, newPassword)
          .subscribe {
            if (it.success) {
              passwordChanged.value = Event(true)
            } else {
              errorMessage.value = it.response.message
              // A null server message becomes an empty string.
              requestError.value = Event(it.response.message ?: "")
            }
          }
      disposables.add(disposable)
    }
  }

  fun register(password: String) {
    with(Api) {
      val disposable = RegistrationApiModel()
          .register(email, verificationCode, password)
          .subscribe {
            if (it.success) {
              registered.value = true
              statusText.value = it.response.message
            } else {
              errorMessage.value = it.response.message
              errors.value = Event(it.response.message ?: "")
            }
          }
      disposables.add(disposable)
    }
  }

  fun verifyCode(code: Int) {
    with(Api) {
      val disposable = RegistrationApiModel()
          .verifyCode(email, code)
          .subscribe {
            if (it.success) {
              // Saved only after the server accepts it, so register later sends a code the server
              // has checked.
              verificationCode = code
              completed.value = true
              statusText.value = it.response.message
            } else {
              errorMessage.value = it.response.message
              showError(it.response.message)
            }
          }
      disposables.add(disposable)
    }
  }

  fun resendVerificationCode() {
    with(Api) {
      val disposable = RegistrationApiModel()
          .requestCode(email)
          .subscribe {
            if (it.success) {
              toastMessage.value = "Verification code sent"
            } else {
              errorMessage.value = it.response.message
              showError(it.response.message)
            }
          }
      disposables.add(disposable)
    }
  }

  // What the sign-up and password screens use: EmailFragment, CodeVerificationFragment, PasswordFragment
  // (their host is SignUpPasswordActivity) and ChangePasswordFragment.

  private var nextEnabled = false
  private var typedCode: String? = null
  private val registrationEvents = MutableLiveData<Event<RegistrationEvent>>()
  private val errors = MutableLiveData<Event<String>>()
  private val match = MutableLiveData<Boolean>()
  val validationError = MutableLiveData<Event<String>>()
  val requestError = MutableLiveData<Event<String>>()
  val viewState = MutableLiveData<ViewState>()

  override fun onCleared() {
    // Disposing the subscriptions here stops their callbacks from writing to this model's LiveData
    // after it is cleared.
    disposables.clear()
    super.onCleared()
  }

  fun enableNext() {
    nextEnabled = true
  }

  fun disableNext() {
    nextEnabled = false
  }

  /**
   * Comparing with true treats a never-set emailLoading (null) as not loading, so Next works
   * before any request.
   */
  fun canProceedToPassword() = nextEnabled && emailLoading.value != true

  /** Next on the e-mail step: its observer then requests the code for the e-mail typed. */
  fun navigateToPassword() {
    registrationEvents.value = Event(RegistrationEvent.Submit)
  }

  fun registrationEvent(): LiveData<Event<RegistrationEvent>> = registrationEvents

  fun setCode(code: String) {
    typedCode = code
  }

  fun code(): String? = typedCode

  /** The code typed (digits; anything else is no code the server sent). */
  fun checkCode(code: String) = verifyCode(code.toIntOrNull() ?: 0)

  fun requestVerification() = resendVerificationCode()

  /** The password step: the rules first (no request if they fail), then the account is made. */
  fun submitPassword(password: String, confirmation: String) {
    val rules = ValidationRules.defaults()
    // Set before the rules run, so the match observer is updated even when validation stops the
    // request.
    match.value = password == confirmation
    // The password rule is checked first; the confirmation is only checked when the password
    // passes, so a weak password with a wrong confirmation reports only the password error.
    val error = rules.checkPassword(password) ?: rules.checkConfirmation(password, confirmation)
    if (error != null) errors.value = Event(error) else register(password)
  }

  fun errorMessage(): LiveData<Event<String>> = errors

  /** True once the account is made (the user is then signed in). */
  fun passwordState(): LiveData<Boolean> = registered

  fun matchState(): LiveData<Boolean> = match

  /** Checks a password form as it is typed; a failure with a reason goes to [validationError]. */
  fun setupValidation(setup: Validator.() -> Unit) {
    // The listener is attached before setup runs with the validator as receiver, so anything setup
    // triggers already reports through it.
    FormValidator(ValidationRules.defaults()).apply {
      setListener(object : ValidationListener<Boolean> {
        override fun onValidated(isValid: ValidationState<Boolean>) {
          // Successes and failures with an empty reason post nothing.
          if (isValid is ValidationState.Failure && isValid.reason.isNotEmpty()) validationError.value = Event(isValid.reason)
        }
      })
      setup()
    }
  }

  private fun showError(message: String?) {
    // Each call replaces viewState with a one-event list; a null message becomes empty text.
    viewState.value = ViewState(listOf(Event<Any>(ShowError(message ?: ""))))
  }
}

/** What the e-mail step of the sign-up is told: Next was pressed (the code is to be requested), or the server refused the e-mail. */
sealed class RegistrationEvent {
  object Submit : RegistrationEvent()
  class Refused(val message: String?) : RegistrationEvent()
}
