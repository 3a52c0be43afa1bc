package unnamed

import com.pelsaza.mubert.source.remote.MubertApiSourceProvider
import com.pelsaza.mubert.source.remote.data.LogOutResponse
import com.pelsaza.mubert.source.remote.data.PromoCodeResponse
import com.pelsaza.mubert.source.remote.data.RemoveUserResponse
import io.reactivex.Single

/** Ends the user's session: this device's only, or every one. */
class LogOutRequest {
    private val api get() = MubertApiSourceProvider.apiInterface

    /**
     * Sends current=false; logOutCurrent differs only in sending current=true.
     */
    fun logOut(): Single<LogOutResponse> = api.logOut(ApiRequest("LogOut", mapOf("current" to false)))

    fun logOutCurrent(): Single<LogOutResponse> = api.logOut(ApiRequest("LogOut", mapOf("current" to true)))
}

/** Redeems a promo code for the user. */
class PromoCodeRequest {
    /**
     * Of these requests only this one applies RxExtensions.applySchedulers, so callers of the
     * others pick their own threads.
     */
    fun redeem(code: String): Single<PromoCodeResponse> =
        RxExtensions.applySchedulers(MubertApiSourceProvider.apiInterface.redeemPromoCode(ApiRequest("RedeemPromoCode", mapOf("code" to code))))
}

/** Removes the user's account. */
class RemoveUserRequest {
    fun remove(): Single<RemoveUserResponse> =
        MubertApiSourceProvider.apiInterface.removeUser(ApiRequest("RemoveUser"))
}
