/*
 * Gathers the default renderers factory, track selector, load control and audio attributes a
 * player is built from. Each instance makes its own factory, selector and load control, while the
 * audio attributes are the shared default.
 */
package unnamed

import android.content.Context
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

/** The parts the music service's ExoPlayer is built from. */
class PlayerSetup(context: Context) {
    val renderersFactory = DefaultRenderersFactory(context)
    val trackSelector = DefaultTrackSelector()
    val loadControl = DefaultLoadControl()
    val audioAttributes: AudioAttributes = AudioAttributes.DEFAULT
}
