package unnamed

import kotlin.math.roundToInt

/** The sleep timer's durations: the seek bar's progress is in minutes. */
object TimeUtils {
    @JvmStatic
    fun toProgress(millis: Long?): Float = (millis ?: 0L) / 60_000f

    @JvmStatic
    fun fromProgress(progress: Float): Int = progress.roundToInt()

    @JvmStatic
    fun toMillis(minutes: Int): Long = minutes * 60_000L

    /** "mm:ss" of [millis] (none: "00:00"). */
    @JvmStatic
    fun format(millis: Long?): String = ((millis ?: 0L) / 1000).let { "%02d:%02d".format(it / 60, it % 60) }
}
