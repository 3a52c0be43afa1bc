/*
 * JSON body for the GetAppStreams call; a no-argument instance sends that method name, empty
 * params, os Android and version 2.2.
 */
package com.pelsaza.mubert.source.remote.data

import com.google.gson.annotations.SerializedName

data class GetStreamsRequest(
        @SerializedName("method") val method: String = "GetAppStreams",
        @SerializedName("params") val params: List<String> = arrayListOf(),
        @SerializedName("os") val os: String = "Android",
        @SerializedName("version") val version: String = "2.2"
)
