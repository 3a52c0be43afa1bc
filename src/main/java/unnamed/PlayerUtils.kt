package unnamed

import com.google.android.exoplayer2.Player

/** Small helpers over an ExoPlayer player. */
object PlayerUtils {
    fun pause(player: Player) {
        player.playWhenReady = false
    }

    fun startPlayback(player: Player) {
        player.playWhenReady = true
    }
}
