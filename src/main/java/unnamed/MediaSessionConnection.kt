/*
 * Connects a screen to the music service's media session and sends it playback commands. The
 * constructor starts the browser connection. Until onConnected builds the controller, every
 * command is queued in pending and then replayed in call order. The optional callback is
 * registered on the controller when it connects and is swapped by setCallback. After disconnect
 * the controller is null, so later commands are queued again.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import java.lang.ref.WeakReference

/** The screen's connection to the music service's media session: transport controls and custom actions. */
class MediaSessionConnection(
    val activityReference: WeakReference<Activity>,
    private var callback: MediaControllerCompat.Callback?,
) {

    private var controller: MediaControllerCompat? = null
    private val pending = ArrayList<(MediaControllerCompat) -> Unit>()

    /**
     * Null when the activity is already gone; then nothing connects and every command stays
     * queued.
     */
    private val browser: MediaBrowserCompat? = activityReference.get()?.let { activity ->
        MediaBrowserCompat(activity, ComponentName(activity, SERVICE), ConnectionCallback(), null)
    }

    init {
        browser?.connect()
    }

    private inner class ConnectionCallback : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            val activity = activityReference.get() ?: return
            // The session token is only valid after the connection succeeds, which is why the
            // controller is built here.
            val media = MediaControllerCompat(activity, browser!!.sessionToken)
            MediaControllerCompat.setMediaController(activity, media)
            controller = media
            callback?.let { media.registerCallback(it) }
            // Replays queued commands in call order. For example, playUnit then setVolume issued
            // before the connection reach the session in that order.
            pending.forEach { it(media) }
            pending.clear()
        }
    }

    private fun command(action: (MediaControllerCompat) -> Unit) {
        // let returns Unit, which is never null, so a command is queued only when there is no
        // controller.
        controller?.let(action) ?: pending.add(action)
    }

    fun setCallback(callback: MediaControllerCompat.Callback?) {
        this.callback?.let { controller?.unregisterCallback(it) }
        this.callback = callback
        callback?.let { controller?.registerCallback(it) }
    }

    fun playUnit(bundle: Bundle) = command { it.transportControls.sendCustomAction("change_stream", bundle) }

    fun playRandom() = command { it.transportControls.sendCustomAction("random", Bundle()) }

    fun playDeepLink(bundle: Bundle) = command { it.transportControls.sendCustomAction("play_deep_link", bundle) }

    fun playMusicianStream(bundle: Bundle) = command { it.transportControls.sendCustomAction("play_musician_stream", bundle) }

    fun play() = command { it.transportControls.play() }

    /** The player's volume (0..1), as the sleep timer fades the music out. */
    fun setVolume(volume: Float) = command {
        it.transportControls.sendCustomAction("set_volume", Bundle().apply { putFloat("set_volume", volume) })
    }

    /** Play/pause: pauses a playing stream, else plays. */
    fun resume() = command {
        // The playback state is read when the command runs, so a queued resume acts on the state
        // at connection time.
        if (it.playbackState?.state == PlaybackStateCompat.STATE_PLAYING) it.transportControls.pause() else it.transportControls.play()
    }

    fun pause() = command { it.transportControls.pause() }

    fun skipToNext() = command { it.transportControls.skipToNext() }

    fun stop() = command { it.transportControls.stop() }

    fun stopAndClear() {
        // Drops any commands still waiting, so stop is the only command left to reach the session.
        pending.clear()
        stop()
    }

    fun disconnect() {
        // Unregisters before dropping the controller so the callback stops receiving session
        // updates.
        callback?.let { controller?.unregisterCallback(it) }
        controller = null
        browser?.disconnect()
    }

    private companion object {
        const val SERVICE = "com.pelsaza.mubert.musicService.MusicService"
    }
}
