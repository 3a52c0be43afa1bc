package unnamed

import android.support.v4.media.MediaMetadataCompat

/** The stream selector (implemented by [MetadataSelector]): the metadata of the stream to play next. */
interface StreamSelector {
    /** Another stream of the unit of [metadata] (the next one of its weight). */
    fun selectNextStreamMetadata(metadata: MediaMetadataCompat, onSelected: MediaMetadataCompat.() -> Unit)

    /** The stream [sid] of the unit (pid, unid), or the first stream of the unit's weight. */
    fun selectUnitStream(pid: Long, unid: Long, sid: String?, onSelected: MediaMetadataCompat.() -> Unit)

    /** A random stream of the random unit. */
    fun selectRandomStream(onSelected: MediaMetadataCompat.() -> Unit)

    /** The catalogue's stream with this sid or hash. */
    fun selectStream(sid: String?, hash: String?, onSelected: MediaMetadataCompat.() -> Unit)
}
