package com.pelsaza.mubert.models

import android.app.Activity
import android.arch.lifecycle.LiveData
import android.content.Intent
import android.support.v7.app.AppCompatActivity

import com.pelsaza.mubert.source.remote.Outcome

import unnamed.AuthRepository
import unnamed.AuthResultCallback
import unnamed.BaseFragment
import unnamed.BaseViewModel
import unnamed.DataLoader
import unnamed.DisposableBag
import unnamed.LiveValue
import unnamed.LoginCallbackManager
import unnamed.ProfileCallback
import unnamed.ProfileRequest
import unnamed.ProfileResultHandler
import unnamed.SocialLoginManager

class AuthViewModel : BaseViewModel() {

    val loginResult = LiveValue<Outcome<Boolean>>()
    val permissionResult = LiveValue<Outcome<Boolean>>()
    val loginSuccess = LiveValue<Boolean>()


    private val callbackManager: LoginCallbackManager = LoginCallbackManager.Factory.create()
    private val facebookCallback: ProfileRequest.Callback = ProfileCallback(this)

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): LiveData<Outcome<Boolean>> {
        loginSuccess.set(resultCode == Activity.RESULT_OK)
        callbackManager.onActivityResult(requestCode, resultCode, data)
        return loginResult
    }

    fun loginFromFragment(fragment: BaseFragment) {
        val loginManager = SocialLoginManager.getInstance()
        registerCallback()
        loginManager.logInFromFragment(fragment, listOf("public_profile", "email"))
    }

    fun loginFromActivity(activity: AppCompatActivity) {
        val loginManager = SocialLoginManager.getInstance()
        registerCallback()
        loginManager.logInFromActivity(activity, listOf("public_profile", "email"))
    }

    fun fetchProfile() {
        with(DataLoader) {
            DisposableBag().add(
                AuthRepository().fetchProfile().subscribe(
                    ProfileResultHandler(this@AuthViewModel)
                )
            )
        }
    }

    fun registerCallback() {
        SocialLoginManager.getInstance().registerCallback(callbackManager, AuthResultCallback(this))
    }
}
