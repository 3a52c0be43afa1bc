package com.pelsaza.mubert.source.remote.data

import androidx.annotation.Keep
import unnamed.raa

@Keep
data class Weight(
    val wid: Int,
    val name: String,
    val type: WeightType,
    val streams: List<Stream>,
    val backgrounds: List<Url>? = null,
) {

    @Transient
    var pid = -1

    @Transient
    var unid = -1

    @Keep
    enum class WeightType {
        @raa("0")
        FREE,

        @raa("1")
        PAID
    }
}
