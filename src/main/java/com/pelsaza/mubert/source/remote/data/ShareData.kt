package com.pelsaza.mubert.source.remote.data

import androidx.annotation.Keep
import unnamed.ApiResponse
import unnamed.ServiceLocator

/** The request for a stream's share data: POST `v2/GetShareData` with `{sid}`. */
@Keep
class GetShareDataRequest(val params: ShareParams, val method: String = "GetShareData") {
    constructor(params: ShareParams, method: String?, mask: Int, marker: Any?) :
        this(params, if (mask and 2 != 0) "GetShareData" else method!!)
}

/** The stream to share: by default the current unit's stream in the chosen weight. */
@Keep
class ShareParams(val sid: String? = currentStreamId()) {
    constructor(sid: String?, mask: Int, marker: Any?) : this(if (mask and 1 != 0) currentStreamId() else sid)

    private companion object {
        fun currentStreamId(): String? {
            val units = ServiceLocator.unitsManager
            val weights = units.getCurrentUnit()?.weights ?: return null
            val weight = weights.firstOrNull { it.wid == units.getLocalWeight().sid } ?: weights.firstOrNull()
            return weight?.streams?.firstOrNull()?.sid
        }
    }
}

/** The share data: sample files by key (`s` its URL, `n` its MIDI note) and the track as a base64 MIDI file. */
@Keep
class ShareDataResponse : ApiResponse<ShareDataResponse.ShareData>() {
    @Keep
    class ShareData(val samples: Map<String, Sample>, val midi: String) : CodeData() {
        @Keep
        class Sample(val n: Int, val s: String)
    }
}
