package unnamed

import android.support.v4.media.session.PlaybackStateCompat

/** The last playback state the music service reported. */
object PlaybackInfoCache {

    var playbackState: Int = PlaybackStateCompat.STATE_NONE

    fun isActive(): Boolean =
        playbackState == PlaybackStateCompat.STATE_PLAYING || playbackState == PlaybackStateCompat.STATE_BUFFERING
}
