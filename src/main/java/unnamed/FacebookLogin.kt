package unnamed

import android.app.Activity
import androidx.fragment.app.Fragment
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.pelsaza.mubert.MubertApp
import com.pelsaza.mubert.R
import com.pelsaza.mubert.models.AuthViewModel
import com.pelsaza.mubert.source.remote.Outcome

/** Facebook's LoginManager under the app's names: opens the Facebook log-in asking for the given permissions. */
class SocialLoginManager private constructor(private val loginManager: LoginManager) {

    fun logInFromActivity(activity: Activity, permissions: Collection<String>) {
        // Only read permissions are asked. The result reaches callbacks added through
        // registerCallback, once the CallbackManager gets the activity result.
        loginManager.logInWithReadPermissions(activity, permissions)
    }

    /** SDK 5.x takes only support-library fragments: the log-in runs from the fragment's activity. */
    fun logInFromFragment(fragment: Fragment, permissions: Collection<String>) {
        // Throws if the fragment is not attached to an activity.
        logInFromActivity(fragment.requireActivity(), permissions)
    }

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        loginManager.registerCallback(callbackManager, callback)
    }

    companion object {
        /** Starts the Facebook SDK on first use (its init provider is not part of this app's manifest). */
        fun getInstance(): SocialLoginManager {
            // The SDK is initialised at most once. Each call wraps the same LoginManager singleton
            // in a new object.
            if (!FacebookSdk.isInitialized()) FacebookSdk.sdkInitialize(MubertApp.context)
            return SocialLoginManager(LoginManager.getInstance())
        }
    }
}

/** The end of a Facebook log-in: on success the Mubert profile is fetched; a cancel or an error fails the login. */
class AuthResultCallback(private val viewModel: AuthViewModel) : FacebookCallback<LoginResult> {

    override fun onSuccess(result: LoginResult) = viewModel.fetchProfile()

    override fun onCancel() {
        // A cancel is reported as a failure with a localised text, so the screen shows it like any
        // other error.
        viewModel.loginResult.value = Outcome.failure(MubertApp.context.getString(R.string.facebook_login_cancelled))
    }

    override fun onError(error: FacebookException) {
        viewModel.loginResult.value = Outcome.failure(error.message)
    }
}

/** The answer of a Graph request for the Facebook profile: without an error the Mubert profile is fetched. */
class ProfileCallback(private val viewModel: AuthViewModel) : GraphRequest.Callback {

    override fun onCompleted(response: GraphResponse) {
        val error = response.error
        if (error == null) viewModel.fetchProfile() else viewModel.loginResult.value = Outcome.failure(error.errorMessage)
    }
}
