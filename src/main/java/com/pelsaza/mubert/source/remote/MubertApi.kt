/*
 * Declares the Mubert API as a Retrofit interface. Each method posts its request object as the
 * JSON body to its v2 path and returns an RxJava Single that emits the parsed response or an
 * error. Methods with a default request send one that holds only the method name, so Kotlin
 * callers can call them without arguments. The others need the caller to build the request.
 */
package com.pelsaza.mubert.source.remote

import com.pelsaza.mubert.source.remote.data.AppSetPushTokenResponse
import com.pelsaza.mubert.source.remote.data.AppStartResponse
import com.pelsaza.mubert.source.remote.data.ChangePassResponse
import com.pelsaza.mubert.source.remote.data.CheckEmailResponse
import com.pelsaza.mubert.source.remote.data.PasswordRecoveryResponse
import com.pelsaza.mubert.source.remote.data.SetPasswordResponse
import com.pelsaza.mubert.source.remote.data.CodeData
import com.pelsaza.mubert.source.remote.data.ConfigResponse
import com.pelsaza.mubert.source.remote.data.LogOutResponse
import com.pelsaza.mubert.source.remote.data.MixStreamResponse
import com.pelsaza.mubert.source.remote.data.PromoCodeResponse
import com.pelsaza.mubert.source.remote.data.RemoveUserResponse
import com.pelsaza.mubert.source.remote.data.FavoritesResponse
import com.pelsaza.mubert.source.remote.data.GetShareDataRequest
import com.pelsaza.mubert.source.remote.data.ShareDataResponse
import com.pelsaza.mubert.source.remote.data.PagesResponse
import com.pelsaza.mubert.source.remote.data.ProfileResponse
import com.pelsaza.mubert.source.remote.data.StreamResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import unnamed.ApiRequest
import unnamed.ApiResponse

/** The Mubert API calls of the catalogue: each is a POST of `{method, params}` to `v2/<method>`. */
interface MubertApi {

    /**
     * Answers the app config as a string map in ConfigData.config.
     */
    @POST("v2/GetAppConfig")
    fun getConfig(@Body request: ApiRequest = ApiRequest("GetAppConfig")): Single<ConfigResponse>

    /**
     * Answers the catalogue pages with their units, plus background image URLs.
     */
    @POST("v2/GetAppPages")
    fun getPages(@Body request: ApiRequest = ApiRequest("GetAppPages")): Single<PagesResponse>

    /**
     * Answers one Stream in StreamData.stream, found by the hash in the request.
     */
    @POST("v2/GetStreamByHash")
    fun getStreamByHash(@Body request: ApiRequest): Single<StreamResponse>

    /**
     * Registers the device's push token; the answer is only a code and a text.
     */
    @POST("v2/SetPushToken")
    fun setPushToken(@Body request: ApiRequest): Single<AppSetPushTokenResponse>

    @POST("v2/TrackPushOpened")
    fun trackPushOpened(@Body request: ApiRequest): Single<ApiResponse<CodeData>>

    @POST("v2/AppStart")
    fun appStart(@Body request: ApiRequest = ApiRequest("AppStart")): Single<AppStartResponse>

    @POST("v2/LogOut")
    fun logOut(@Body request: ApiRequest): Single<LogOutResponse>

    /**
     * Answers PromoData: whether premium is granted, and for what period.
     */
    @POST("v2/RedeemPromoCode")
    fun redeemPromoCode(@Body request: ApiRequest): Single<PromoCodeResponse>

    /**
     * Its response type lives in the billings package, apart from the other responses.
     */
    @POST("v2/CheckReceipt")
    fun checkReceipt(@Body request: ApiRequest): Single<com.pelsaza.mubert.source.remote.billings.CheckReceiptResponse>

    @POST("v2/RemoveUser")
    fun removeUser(@Body request: ApiRequest): Single<RemoveUserResponse>

    /**
     * Answers the favourite units, each carrying the pid of its page.
     */
    @POST("v2/GetFavorites")
    fun getFavorites(@Body request: ApiRequest = ApiRequest("GetFavorites")): Single<FavoritesResponse>

    @POST("v2/RemoveFavorite")
    fun removeFavorite(@Body request: ApiRequest): Single<ApiResponse<CodeData>>

    /**
     * Answers a ProfileResponse, like the e-mail sign-in.
     */
    @POST("v2/SignInFacebook")
    fun signInFacebook(@Body request: ApiRequest): Single<ProfileResponse>

    // Accounts: a code e-mailed to a new address, checked, then the account made with a password (signed in);
    // sign-in by password; a code e-mailed to reset a forgotten password; a signed-in user's password change.

    @POST("v2/CheckEmail")
    fun checkEmail(@Body request: ApiRequest): Single<CheckEmailResponse>

    /**
     * Shares CheckEmailResponse with checkEmail, so both answers are read the same way.
     */
    @POST("v2/VerifyCode")
    fun verifyCode(@Body request: ApiRequest): Single<CheckEmailResponse>

    /**
     * Answers code 1 with the new profile, or else a code and a text.
     */
    @POST("v2/SignUp")
    fun signUp(@Body request: ApiRequest): Single<ProfileResponse>

    @POST("v2/SignIn")
    fun signIn(@Body request: ApiRequest): Single<ProfileResponse>

    @POST("v2/RecoverPassword")
    fun recoverPassword(@Body request: ApiRequest): Single<PasswordRecoveryResponse>

    @POST("v2/SetPassword")
    fun setPassword(@Body request: ApiRequest): Single<SetPasswordResponse>

    @POST("v2/ChangePassword")
    fun changePassword(@Body request: ApiRequest): Single<ChangePassResponse>
    /**
     * Asks the server to mix into another stream; MixData's time says when the new stream is
     * heard.
     */
    @POST("v2/MixStream")
    fun mixStream(@Body request: ApiRequest): Single<MixStreamResponse>
    /**
     * The only call with its own body type: GetShareDataRequest serialises as params holding sid,
     * plus method, not as an ApiRequest.
     */
    @POST("v2/GetShareData")
    fun getShareData(@Body request: GetShareDataRequest): Single<ShareDataResponse>
}
