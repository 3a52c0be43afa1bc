package unnamed

import android.support.v4.media.session.PlaybackStateCompat

/** The last playback state the music service reported. */
object PlaybackInfoCache {

    @JvmField
    val DEFAULT: PlaybackInfoCache = this

    var playbackState: Int = PlaybackStateCompat.STATE_NONE

    fun saveState(state: Int) {
        playbackState = state
    }

    /** A stream is being prepared (the player button ignores clicks meanwhile). */
    fun isActive(): Boolean = playbackState == PlaybackStateCompat.STATE_BUFFERING
}
