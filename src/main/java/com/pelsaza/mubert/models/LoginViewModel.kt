/*
 * Logs in with the stored email and a given password through AuthRepository, passing the result
 * stream to a LoginResultHandler bound to this model. The subscription is kept in a
 * CompositeDisposable that onCleared clears.
 */
package com.pelsaza.mubert.models

import unnamed.AuthRepository
import unnamed.BaseViewModel
import unnamed.DataLoader
import io.reactivex.disposables.CompositeDisposable
import androidx.lifecycle.MutableLiveData
import unnamed.LoginResultHandler

open class LoginViewModel : BaseViewModel() {

    val loginSuccess = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String>()
    val isLoading = MutableLiveData<Boolean>()

    /**
     * Must be set before login, which reads it as is; the default is an empty string.
     */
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
