package com.pelsaza.mubert.models

import unnamed.AuthRepository
import unnamed.BaseViewModel
import unnamed.DataLoader
import io.reactivex.disposables.CompositeDisposable
import unnamed.LiveValue
import unnamed.LoginResultHandler

open class LoginViewModel : BaseViewModel() {

    val loginSuccess = LiveValue<Boolean>()
    val errorMessage = LiveValue<String>()
    val isLoading = LiveValue<Boolean>()

    var email: String = ""
    private val disposables = CompositeDisposable()

    fun login(password: String) {
        with(DataLoader) {
            disposables.add(
                AuthRepository()
                    .logIn(email, password)
                    .subscribe(
                        LoginResultHandler(this@LoginViewModel)
                    )
            )
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
