package unnamed

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource

/** The share preview's player calls: a player put on a view, or started, plays when ready. */
object PlayerHelper {
    fun attach(player: SimpleExoPlayer?) {
        player?.playWhenReady = true
    }

    fun start(player: SimpleExoPlayer) = attach(player)
}

/** A media source for a file or stream Uri given as text. */
object UriSourceFactory {
    fun createSource(uri: String): MediaSource = ProgressiveMediaSource.Factory().createMediaSource(Uri.parse(uri))
}

/** Media sources for the video preview, from a Uri or its text. */
class MediaSourceBuilder private constructor() {
    fun build(context: Context, uri: Uri): MediaSource = UriSourceFactory.createSource(uri.toString())

    fun build(uri: String): MediaSource = UriSourceFactory.createSource(uri)

    companion object {
        private val instance = MediaSourceBuilder()

        fun getInstance(context: Context) = instance
    }
}

/** A screen that plays the shared video. */
interface VideoPlayScreen
