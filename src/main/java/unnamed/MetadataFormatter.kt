package unnamed

import android.support.v4.media.MediaMetadataCompat

/** The stream metadata in log lines: unit, title and stream URL. */
object MetadataFormatter {
    /**
     * Missing keys print as "null", e.g. "Chill / null (null)".
     */
    @JvmStatic
    fun toShortString(metadata: MediaMetadataCompat?): String =
        metadata?.let {
            "${it.getString(MediaMetadataCompat.METADATA_KEY_GENRE)} / ${it.getString(MediaMetadataCompat.METADATA_KEY_TITLE)}" +
                " (${it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)})"
        } ?: "no metadata"
}
