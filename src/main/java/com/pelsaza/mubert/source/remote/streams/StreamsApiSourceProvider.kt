/*
 * Fetches the stream list as a Single by passing a default-constructed GetStreamsRequest to the
 * StreamsApi interface that the inherited provider builds.
 */
package com.pelsaza.mubert.source.remote.streams

import com.pelsaza.mubert.source.remote.AbstractApiSourceProvider
import com.pelsaza.mubert.source.remote.data.GetStreamsRequest
import com.pelsaza.mubert.source.remote.data.GetStreamsResponse
import io.reactivex.Single

object StreamsApiSourceProvider : AbstractApiSourceProvider<StreamsApi>(StreamsApi::class.java) {

    fun getStreams(): Single<GetStreamsResponse> {
        return apiInterface.getAllStreams(GetStreamsRequest())
    }
}
