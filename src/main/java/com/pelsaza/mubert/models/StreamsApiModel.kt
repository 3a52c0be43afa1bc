/*
 * Wraps the provider's stream request in a Single and sets its threading for UI callers.
 */
package com.pelsaza.mubert.models

import com.pelsaza.mubert.source.remote.data.GetStreamsResponse
import com.pelsaza.mubert.source.remote.streams.StreamsApiSourceProvider

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class StreamsApiModel {

    fun getAllStreams(): Single<GetStreamsResponse> {
        // subscribeOn runs the request on an IO thread, and observeOn delivers the success or the
        // error on the main thread.
        return StreamsApiSourceProvider.getStreams()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
