/*
 * Gson model; type maps the JSON strings "0" and "1" to FREE and PAID, and backgrounds may be
 * absent.
 */
package com.pelsaza.mubert.source.remote.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Weight(
    val wid: Int,
    val name: String,
    val type: WeightType,
    val streams: List<Stream>,
    val backgrounds: List<Url>? = null,
) {

    /**
     * Declared outside the constructor, so pid is left out of equals, hashCode and copy; transient
     * also hides it from Gson.
     */
    @Transient
    var pid = -1

    @Transient
    var unid = -1

    @Keep
    enum class WeightType {
        @SerializedName("0")
        FREE,

        @SerializedName("1")
        PAID
    }
}
