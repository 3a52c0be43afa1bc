package com.pelsaza.mubert.source.remote.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import unnamed.ApiResponse

/** `data` of the answers that carry only a result code (1 = OK) and a text. */
@Keep
open class CodeData(val code: Int = 0, val text: String? = null)

@Keep
class Profile(val email: String?)

/** `data` of the sign-in answers: code 1 with the profile, else a code and a text. */
@Keep
class ProfileData(val profile: Profile?) : CodeData()

@Keep
class ProfileResponse : ApiResponse<ProfileData>()

@Keep
class MobileProviderInfo(
    @SerializedName("provider_id") val providerId: Int,
    @SerializedName("phone_number") val phoneNumber: String?,
)

@Keep
class PromoData(val premium: Boolean, val period: Long) : CodeData()

@Keep
class AppStartResponse : ApiResponse<CodeData>()

@Keep
class AppSetPushTokenResponse : ApiResponse<CodeData>()

@Keep
class LogOutResponse : ApiResponse<CodeData>()

@Keep
class RemoveUserResponse : ApiResponse<CodeData>()

@Keep
class PromoCodeResponse : ApiResponse<PromoData>()

@Keep
class CheckMobileProviderResponse : ApiResponse<MobileProviderInfo>()

@Keep
class ConfigData(val config: HashMap<String, String>?) : CodeData()

@Keep
class ConfigResponse : ApiResponse<ConfigData>()

@Keep
class PagesData(val pages: List<Page>?, val backgrounds: List<Url>?) : CodeData()

@Keep
class PagesResponse : ApiResponse<PagesData>()

@Keep
class UnitsData(val units: List<MubertUnit>?) : CodeData()

@Keep
class FavoritesResponse : ApiResponse<UnitsData>()

@Keep
class StreamData(val stream: Stream?) : CodeData()

@Keep
class StreamResponse : ApiResponse<StreamData>()

/** `data` of MixStream: code 1 when the server mixes into the new stream; [time] is the playing second at which the new stream is heard. */
@Keep
class MixData(val time: Long) : CodeData()

@Keep
class MixStreamResponse : ApiResponse<MixData>()
