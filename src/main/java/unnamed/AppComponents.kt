package unnamed

import timber.log.Timber

/** The app-wide objects the playback code reaches under this name (see [ServiceLocator]). */
class AppComponents {
    companion object {
        fun getUserSession(): UserSession = UserSession

        fun getPlaybackTracker(): PlaybackTracker = PlaybackTracker
    }
}

/** Counts the listening time of the current stream; stop() ends the span when playback stops. */
object PlaybackTracker {
    /**
     * A value of 0 means no span is open. A second start keeps the first time, and a stop without
     * a start logs nothing. For example, 90500 ms logs "Listened for 90 s".
     */
    private var startedAt = 0L

    fun start() {
        if (startedAt == 0L) startedAt = System.currentTimeMillis()
    }

    fun stop() {
        if (startedAt != 0L) Timber.d("Listened for ${(System.currentTimeMillis() - startedAt) / 1000} s")
        startedAt = 0L
    }
}
