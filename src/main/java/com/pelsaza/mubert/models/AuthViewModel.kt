/*
 * Drives Facebook login for a screen and reports the outcome through LiveData. Each login call
 * first registers an AuthResultCallback with a callback manager on the SocialLoginManager
 * singleton. It then starts login with the "public_profile" and "email" permissions. The screen
 * must later pass its activity result to handleActivityResult or handleResult, which hand it to a
 * callback manager. fetchProfile's subscription is kept in a CompositeDisposable that onCleared
 * clears, and signIn only posts a provider name for the screen to act on.
 */
package com.pelsaza.mubert.models

import android.app.Activity
import androidx.lifecycle.LiveData
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

import com.pelsaza.mubert.source.remote.Outcome

import unnamed.AuthRepository
import unnamed.AuthResultCallback
import unnamed.BaseFragment
import unnamed.BaseViewModel
import unnamed.DataLoader
import io.reactivex.disposables.CompositeDisposable
import androidx.lifecycle.MutableLiveData
import com.facebook.CallbackManager as LoginCallbackManager
import unnamed.ProfileCallback
import com.facebook.GraphRequest as ProfileRequest
import unnamed.ProfileResultHandler
import unnamed.SocialLoginManager

class AuthViewModel : BaseViewModel() {

    val loginResult = MutableLiveData<Outcome<Boolean>>()
    val permissionResult = MutableLiveData<Outcome<Boolean>>()
    val loginSuccess = MutableLiveData<Boolean>()
    val viewState = MutableLiveData<ViewState>()


    /**
     * The model's own manager. handleActivityResult always routes results here, so a login that
     * loginFacebook started with a passed-in manager must be finished through handleResult.
     */
    private val callbackManager: LoginCallbackManager = LoginCallbackManager.Factory.create()
    private val facebookCallback: ProfileRequest.Callback = ProfileCallback(this)
    private val disposables = CompositeDisposable()

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): LiveData<Outcome<Boolean>> {
        // loginSuccess comes from the result code alone (RESULT_OK gives true) and is set before
        // the callback manager processes the data.
        loginSuccess.value = resultCode == Activity.RESULT_OK
        callbackManager.onActivityResult(requestCode, resultCode, data)
        return loginResult
    }

    fun loginFromFragment(fragment: BaseFragment) {
        val loginManager = SocialLoginManager.getInstance()
        // Registering before starting the login puts the callback in place before any result can
        // arrive.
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
            disposables.add(
                AuthRepository().fetchProfile().subscribe(
                    ProfileResultHandler(this@AuthViewModel)
                )
            )
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    fun registerCallback() {
        SocialLoginManager.getInstance().registerCallback(callbackManager, AuthResultCallback(this))
    }

    /**
     * Starts as the model's own manager. loginFacebook replaces it and handleResult reads it, so a
     * passed-in manager only receives the result if loginFacebook ran before handleResult.
     */
    private var resultCallbackManager: LoginCallbackManager = callbackManager

    /** Facebook login from [activity]; its result, handed to [handleResult], goes to [manager] (else to the model's own). */
    fun loginFacebook(activity: Activity, manager: LoginCallbackManager?): LiveData<Outcome<Boolean>> {
        resultCallbackManager = manager ?: callbackManager
        SocialLoginManager.getInstance().registerCallback(resultCallbackManager, AuthResultCallback(this))
        SocialLoginManager.getInstance().logInFromActivity(activity, listOf("public_profile", "email"))
        return loginResult
    }

    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?): LiveData<Outcome<Boolean>> {
        loginSuccess.value = resultCode == Activity.RESULT_OK
        resultCallbackManager.onActivityResult(requestCode, resultCode, data)
        return loginResult
    }

    /** Sign-in requests by provider name ("facebook"), for the screen to start: the login needs an activity. */
    val signInRequests = MutableLiveData<unnamed.Event<String>>()

    fun signIn(provider: String) {
        signInRequests.value = unnamed.Event(provider)
    }
}
