/*
 * Parsed reply whose data array becomes a list of OutterData groups; method and api_ver may be
 * absent.
 */
package com.pelsaza.mubert.source.remote.data

import com.google.gson.annotations.SerializedName

data class GetStreamsResponse(
        @SerializedName("method") val method: String?,
        @SerializedName("data") val outterDataList: List<OutterData>,
        @SerializedName("api_ver") val apiVersion: String?
)
