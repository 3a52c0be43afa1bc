package com.pelsaza.mubert.source

import com.pelsaza.mubert.source.remote.MubertApi
import com.pelsaza.mubert.source.remote.MubertApiSourceProvider
import com.pelsaza.mubert.source.remote.data.Stream
import unnamed.ApiRequest
import unnamed.ServiceLocator
import io.reactivex.Single
import unnamed.StreamSource

/** Streams by hash from the API; the musician's stream hash is the start config's "musician" entry. */
class DefaultStreamSource(private val api: MubertApi, private val configSource: ConfigSource) : StreamSource {

    /** The Java form of the defaulted constructor: each set bit of [mask] takes that argument's default. */
    constructor(api: MubertApi?, configSource: ConfigSource?, unused1: Any?, unused2: Any?, mask: Int, marker: Any?) : this(
        if (mask and 1 != 0) MubertApiSourceProvider.apiInterface else api!!,
        if (mask and 2 != 0) ConfigSource(null, null, 3, null) else configSource!!,
    )

    /**
     * Without a stream in the response, the Single fails with the server's text or "Stream not
     * found".
     */
    override fun loadStream(hash: String): Single<Stream> =
        api.getStreamByHash(ApiRequest("GetStreamByHash", mapOf("hash" to hash))).map { response ->
            response.data?.stream ?: throw IllegalStateException(response.error?.text ?: "Stream not found")
        }

    /**
     * This is read from the cached or default config on each call. It is "" when there is no
     * "musician" entry, as with the built-in default.
     */
    override fun getMusicianHash(): String = configSource.getConfig()["musician"] ?: ""
}
