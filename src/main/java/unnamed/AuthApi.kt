/*
 * Each call builds an ApiRequest from the method name and its params, sends it through the Mubert
 * API interface, and passes the resulting Single through the shared scheduler setup.
 */
package unnamed

import com.pelsaza.mubert.source.remote.MubertApiSourceProvider
import com.pelsaza.mubert.source.remote.data.PasswordRecoveryResponse
import com.pelsaza.mubert.source.remote.data.ProfileResponse
import com.pelsaza.mubert.source.remote.data.SetPasswordResponse
import io.reactivex.Single

/** The password calls of the Mubert API: sign-in, and the reset of a forgotten password by an e-mailed code. */
class AuthApi {
    /**
     * A getter, so every call reads the provider's current interface instead of one captured when
     * AuthApi was built.
     */
    private val api get() = MubertApiSourceProvider.apiInterface

    fun login(email: String, password: String): Single<ProfileResponse> =
        call(api.signIn(ApiRequest("SignIn", mapOf("email" to email, "password" to password))))

    fun recoverPassword(email: String): Single<PasswordRecoveryResponse> =
        call(api.recoverPassword(ApiRequest("RecoverPassword", mapOf("email" to email))))

    /**
     * The code is the one e-mailed after recoverPassword, so that call comes first.
     */
    fun setPassword(email: String, code: String, password: String): Single<SetPasswordResponse> =
        call(api.setPassword(ApiRequest("SetPassword", mapOf("email" to email, "code" to code, "password" to password))))

    private fun <T> call(request: Single<T>): Single<T> = RxExtensions.applySchedulers(request)
}
