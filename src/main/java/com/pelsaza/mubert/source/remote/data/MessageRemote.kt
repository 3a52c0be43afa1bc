package com.pelsaza.mubert.source.remote.data

import androidx.annotation.Keep
import unnamed.raa

@Keep
class MessageRemote {
    @raa("message")
    var message = ""
    @raa("type")
    var type = ""
    @raa("title")
    var title = ""
}
