package unnamed

import com.pelsaza.mubert.source.remote.MubertApiSourceProvider
import com.pelsaza.mubert.source.remote.data.LogOutResponse
import com.pelsaza.mubert.source.remote.data.PromoCodeResponse
import com.pelsaza.mubert.source.remote.data.RemoveUserResponse

/** Ends the user's session: this device's only, or every one. */
class LogOutRequest {
    private val api get() = MubertApiSourceProvider.apiInterface

    fun logOut(): SingleRequest<LogOutResponse> = SingleRequest.wrap(api.logOut(ApiRequest("LogOut", mapOf("current" to false))))

    fun logOutCurrent(): SingleRequest<LogOutResponse> = SingleRequest.wrap(api.logOut(ApiRequest("LogOut", mapOf("current" to true))))
}

/** Redeems a promo code for the user. */
class PromoCodeRequest {
    fun redeem(code: String): SingleRequest<PromoCodeResponse> =
        SingleRequest.wrap(RxExtensions.applySchedulers(MubertApiSourceProvider.apiInterface.redeemPromoCode(ApiRequest("RedeemPromoCode", mapOf("code" to code)))))
}

/** Removes the user's account. */
class RemoveUserRequest {
    fun remove(): SingleRequest<RemoveUserResponse> =
        SingleRequest.wrap(MubertApiSourceProvider.apiInterface.removeUser(ApiRequest("RemoveUser")))
}
