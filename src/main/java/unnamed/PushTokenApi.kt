package unnamed

import com.pelsaza.mubert.source.remote.MubertApiSourceProvider
import com.pelsaza.mubert.source.remote.data.AppSetPushTokenResponse
import io.reactivex.Single

/** Registers the device's push token with the API. */
object PushTokenApi {
    /**
     * The request goes out when the returned Single is subscribed, on the caller's scheduler.
     */
    fun sendToken(token: String): Single<AppSetPushTokenResponse> =
        MubertApiSourceProvider.apiInterface.setPushToken(ApiRequest("SetPushToken", mapOf("token" to token)))
}
