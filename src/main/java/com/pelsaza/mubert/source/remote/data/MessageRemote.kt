/*
 * Gson model mapping the JSON keys message, type and title, each an empty string until set.
 */
package com.pelsaza.mubert.source.remote.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MessageRemote {
    @SerializedName("message")
    var message = ""
    @SerializedName("type")
    var type = ""
    @SerializedName("title")
    var title = ""
}
