/*
 * One playable stream as Gson reads it from the API. weightType defaults to null and is filled
 * from the enclosing weight when MubertUnit.streams copies each stream.
 */
package com.pelsaza.mubert.source.remote.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Stream(
    val sid: String?,
    val title: String?,
    val url: String,
    val hash: String?,
    @SerializedName("deep_link") val deepLink: String?,
    @SerializedName("weight_type") val weightType: WeightType? = null,
) {

    /**
     * The JSON values "0" and "1" map to FREE and PAID.
     */
    @Keep
    enum class WeightType {
        @SerializedName("0")
        FREE,

        @SerializedName("1")
        PAID
    }
}
