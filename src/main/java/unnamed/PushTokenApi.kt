package unnamed

import com.pelsaza.mubert.source.remote.MubertApiSourceProvider
import com.pelsaza.mubert.source.remote.data.AppSetPushTokenResponse

/** Registers the device's push token with the API. */
object PushTokenApi {
    fun sendToken(token: String): RxSingle<AppSetPushTokenResponse> = RxSingle.wrap(
        MubertApiSourceProvider.apiInterface.setPushToken(ApiRequest("SetPushToken", mapOf("token" to token)))
    )
}
