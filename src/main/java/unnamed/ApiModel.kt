package unnamed

import com.pelsaza.mubert.source.remote.MubertApi
import com.pelsaza.mubert.source.remote.MubertApiSourceProvider
import com.pelsaza.mubert.source.remote.data.MixStreamResponse
import io.reactivex.Single

/** The API calls of the music service. */
class ApiModel(private val api: MubertApi = MubertApiSourceProvider.apiInterface) {

    /** Asks the server to mix the stream being played into the stream [id] (its URL). */
    fun mixStream(id: String): Single<MixStreamResponse> =
        api.mixStream(ApiRequest("MixStream", mapOf("id" to id, "token" to UserSession.getAccessToken())))
}
