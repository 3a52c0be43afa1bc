package com.pelsaza.mubert.models

import unnamed.Api
import unnamed.H
import unnamed.RegistrationApiModel
import unnamed.ZBa
import unnamed.z

class RegistrationViewModel : H() {
  val errorMessage = z<String>()
  val successMessage = z<String>()
  val codeSent = z<Boolean>()
  val registered = z<Boolean>()
  val statusText = z<String>()
  val loading = z<Boolean>()
  val completed = z<Boolean>()
  val toastMessage = z<String>()
  val passwordChanged = z<Boolean>()
  val emailLoading = z<Boolean>()

  private var verificationCode = 0
  var email = ""

  fun requestVerificationCode(email: String) {
    emailLoading.b(true)
    with(Api) {
      val disposable = RegistrationApiModel()
          .requestCode(email)
          .a {
            if (it.success) {
              codeSent.b(true)
              this@RegistrationViewModel.email = email
            } else {
              errorMessage.b(it.response.message)
            }
            emailLoading.b(false)
          }
      ZBa().b(disposable)
    }
  }

  fun changePassword(oldPassword: String, newPassword: String) {
    with(Api) {
      val disposable = RegistrationApiModel()
          .changePassword(oldPassword, newPassword)
          .a {
            if (it.success) {
              passwordChanged.b(true)
            } else {
              errorMessage.b(it.response.message)
            }
          }
      ZBa().b(disposable)
    }
  }

  fun register(password: String) {
    with(Api) {
      val disposable = RegistrationApiModel()
          .register(email, verificationCode, password)
          .a {
            if (it.success) {
              registered.b(true)
              statusText.b(it.response.message)
            } else {
              errorMessage.b(it.response.message)
            }
          }
      ZBa().b(disposable)
    }
  }

  fun verifyCode(code: Int) {
    with(Api) {
      val disposable = RegistrationApiModel()
          .verifyCode(email, code)
          .a {
            if (it.success) {
              verificationCode = code
              completed.b(true)
              statusText.b(it.response.message)
            } else {
              errorMessage.b(it.response.message)
            }
          }
      ZBa().b(disposable)
    }
  }

  fun resendVerificationCode() {
    with(Api) {
      val disposable = RegistrationApiModel()
          .requestCode(email)
          .a {
            if (it.success) {
              toastMessage.b("Verification code sent")
            } else {
              errorMessage.b(it.response.message)
            }
          }
      ZBa().b(disposable)
    }
  }
}
