package unnamed

import com.pelsaza.mubert.source.remote.data.Stream

/** Where streams are found by hash; the musician's own stream has a known hash. */
interface StreamSource {
    fun loadStream(hash: String): SingleTask<Stream>
    fun getMusicianHash(): String
}
