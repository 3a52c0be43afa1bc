package unnamed

import com.pelsaza.mubert.source.remote.data.Stream
import io.reactivex.Single

/** Where streams are found by hash; the musician's own stream has a known hash. */
interface StreamSource {
    fun loadStream(hash: String): Single<Stream>
    /**
     * Pass this to loadStream to get the musician's own stream.
     */
    fun getMusicianHash(): String
}
