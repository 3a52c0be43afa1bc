package com.pelsaza.mubert.source.remote.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Page(val pid: Long, val title: String, val units: List<MubertUnit>)

@Keep
data class MubertUnit(
    val unid: Long,
    val name: String,
    val type: UnitType,
    val premium: Boolean,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("light_mode") val lightMode: Int,
    val weights: List<Weight>,
    /** Seconds of a stream before the next one is mixed in (0: the app's default). */
    val limit: Long = 0,
    /** The page of a favourite (GetFavorites answers it; the pages' own units have none). */
    val pid: Long? = null,
) {

    val streams: List<Stream>
        get() = weights.flatMap { weight ->
            weight.streams.map { it.copy(weightType = Stream.WeightType.valueOf(weight.type.name)) }
        }

    @Keep
    enum class UnitType { UNIT, RANDOM, SECRET }
}
