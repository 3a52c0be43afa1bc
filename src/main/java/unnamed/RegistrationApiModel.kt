package unnamed

import com.pelsaza.mubert.MubertApp
import com.pelsaza.mubert.R
import com.pelsaza.mubert.source.remote.MubertApiSourceProvider
import com.pelsaza.mubert.source.remote.data.CodeData
import com.pelsaza.mubert.source.remote.data.ProfileData
import io.reactivex.Single

/**
 * The sign-up calls of the Mubert API (a code e-mailed to a new address, its check, the account made with a
 * password, which signs the user in) and a signed-in user's password change. Each answers on the main thread
 * with a [RegistrationResult], a failed request too.
 */
class RegistrationApiModel {
    private val api get() = MubertApiSourceProvider.apiInterface

    fun requestCode(email: String): Single<RegistrationResult> =
        call(api.checkEmail(ApiRequest("CheckEmail", mapOf("email" to email))))

    fun verifyCode(email: String, code: Int): Single<RegistrationResult> =
        call(api.verifyCode(ApiRequest("VerifyCode", mapOf("email" to email, "code" to code))))

    fun register(email: String, code: Int, password: String): Single<RegistrationResult> =
        call(api.signUp(ApiRequest("SignUp", mapOf("email" to email, "code" to code, "password" to password))))

    fun changePassword(oldPassword: String, newPassword: String): Single<RegistrationResult> =
        call(api.changePassword(ApiRequest("ChangePassword", mapOf("old_password" to oldPassword, "new_password" to newPassword))))

    /** Success is data code 1 without an error; a profile in the answer (sign-up) is the signed-in user's. */
    private fun call(request: Single<out ApiResponse<out CodeData>>): Single<RegistrationResult> =
        RxExtensions.applySchedulers(
            request.map { answer ->
                val data = answer.data
                val success = answer.error == null && data?.code == 1
                if (success && data is ProfileData && data.profile != null) ServiceLocator.prefsManager.saveProfile(data.profile)
                RegistrationResult(success, answer.error?.text ?: data?.text)
            }.onErrorReturn { RegistrationResult(false, MubertApp.context.getString(R.string.bad_connection_err_str)) }
        )
}

/** The outcome of a registration call: whether it succeeded, and the server's message. */
class RegistrationResult(val success: Boolean, message: String?) {
    val response = Message(message)

    class Message(val message: String?)
}
