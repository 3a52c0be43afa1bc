package unnamed

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat

/**
 * The metadata a custom action asks for, from the extras the screens send: a = change_stream (pid, unid),
 * c = play_deep_link (pid, unid, deep_link_stream = sid), d = play_musician_stream (sid, stream_hash), e = random.
 */
class h30(private val selector: i43) {

    fun a(extras: Bundle, result: (MediaMetadataCompat) -> Unit) =
        selector.selectUnitStream(extras.getLong("pid"), extras.getLong("unid"), null) { result(this) }

    fun c(extras: Bundle, result: (MediaMetadataCompat) -> Unit) =
        selector.selectUnitStream(extras.getLong("pid"), extras.getLong("unid"), extras.getString("deep_link_stream")) { result(this) }

    fun d(extras: Bundle, result: (MediaMetadataCompat) -> Unit) =
        selector.selectStream(extras.getString("sid"), extras.getString("stream_hash")) { result(this) }

    fun e(result: (MediaMetadataCompat) -> Unit) = selector.selectRandomStream { result(this) }
}
