package unnamed

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat

/**
 * The metadata a custom action asks for, from the extras the screens send: change_stream (pid, unid),
 * play_deep_link (pid, unid, deep_link_stream = sid), play_musician_stream (sid, stream_hash), random.
 */
class StreamController(private val selector: StreamSelector) {

    /**
     * Bundle.getLong gives 0 for a missing pid or unid, so the lookup is then for unit 0.0.
     */
    fun changeStream(extras: Bundle, result: (MediaMetadataCompat) -> Unit) =
        selector.selectUnitStream(extras.getLong("pid"), extras.getLong("unid"), null) { result(this) }

    /**
     * A missing deep_link_stream is null, which selects the first stream of the unit's weight.
     */
    fun playDeepLink(extras: Bundle, result: (MediaMetadataCompat) -> Unit) =
        selector.selectUnitStream(extras.getLong("pid"), extras.getLong("unid"), extras.getString("deep_link_stream")) { result(this) }

    /**
     * Either key may be missing; a null hash is ignored in the match.
     */
    fun playMusicianStream(extras: Bundle, result: (MediaMetadataCompat) -> Unit) =
        selector.selectStream(extras.getString("sid"), extras.getString("stream_hash")) { result(this) }

    fun playRandom(result: (MediaMetadataCompat) -> Unit) = selector.selectRandomStream { result(this) }
}
