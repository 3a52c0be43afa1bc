package unnamed

import com.facebook.AccessToken
import com.pelsaza.mubert.models.AuthViewModel
import com.pelsaza.mubert.models.ViewState
import com.pelsaza.mubert.presentation.StartSuccess
import com.pelsaza.mubert.presentation.fragments.FlowType
import com.pelsaza.mubert.source.remote.MubertApiSourceProvider
import com.pelsaza.mubert.source.remote.Outcome
import com.pelsaza.mubert.source.remote.data.ProfileResponse
import io.reactivex.Single
import io.reactivex.functions.BiConsumer

/** The account calls of the Mubert API. */
class AuthRepository {

    /** Signs in to Mubert with the Facebook session just opened; answers the user's profile. */
    fun fetchProfile(): Single<ProfileResponse> = RxExtensions.applySchedulers(
        MubertApiSourceProvider.apiInterface.signInFacebook(
            ApiRequest("SignInFacebook", mapOf("token" to AccessToken.getCurrentAccessToken()?.token))
        )
    )
}

/** The Mubert answer to a Facebook sign-in: the profile is stored and the screen told StartSuccess, else the login fails. */
class ProfileResultHandler(private val viewModel: AuthViewModel) : BiConsumer<ProfileResponse?, Throwable?> {

    override fun accept(response: ProfileResponse?, error: Throwable?) {
        // Success needs both code 1 and a profile. A null response, for example on an error, goes
        // to loginResult.
        val data = response?.data
        if (data?.code == 1 && data.profile != null) {
            // Profile and flow type are stored before StartSuccess is posted, so the next screen
            // finds them set.
            ServiceLocator.prefsManager.setProfile(data.profile)
            ServiceLocator.prefsManager.setFlowType(FlowType.FACEBOOK)
            viewModel.viewState.value = ViewState(listOf(Event<Any>(StartSuccess)))
        } else {
            // The message is the API's error text, else the data text, else the throwable's
            // message. It is null when none exists.
            viewModel.loginResult.value = Outcome.failure(response?.error?.text ?: data?.text ?: error?.message)
        }
    }
}

/** The scope the view models run their data requests in (`with(DataLoader) { ... }`). */
object DataLoader
