package com.pelsaza.mubert.musicService

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.pelsaza.mubert.musicService.delegates.ExoPlayerDelegate
import com.pelsaza.mubert.musicService.delegates.PlayerStateListener
import com.pelsaza.mubert.musicService.players.AudioPlayerController
import io.reactivex.subjects.PublishSubject
import unnamed.MediaNotificationManager
import unnamed.PlaybackInfoCache
import unnamed.ServiceLocator

/** The app's music service: owns the media session and the audio player controller that plays the streams with ExoPlayer. */
class MusicService : MediaBrowserServiceCompat() {

    private lateinit var session: MediaSessionCompat
    private lateinit var stateBuilder: PlaybackStateCompat.Builder
    private lateinit var notificationManager: MediaNotificationManager
    private lateinit var noisyReceiver: BecomingNoisyReceiver
    private val loopSubject = PublishSubject.create<Boolean>()
    private var controller: AudioPlayerController? = null

    override fun onCreate() {
        super.onCreate()
        session = MediaSessionCompat(this, "MusicService")
        session.setCallback(SessionCallback())
        sessionToken = session.sessionToken
        stateBuilder = PlaybackStateCompat.Builder()
        notificationManager = MediaNotificationManager(this)
        noisyReceiver = BecomingNoisyReceiver(this, session.sessionToken)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        MediaButtonReceiver.handleIntent(session, intent)
        return super.onStartCommand(intent, flags, startId)
    }

    /** The controller; a stop releases it, and the next command makes a new one. */
    private fun controller(): AudioPlayerController = controller ?: createController().also { controller = it }

    private fun createController(): AudioPlayerController {
        val exoPlayer = ExoPlayerDelegate(this)
        exoPlayer.getExoPlayer().addListener(ErrorReporter())
        val stateListener = PlayerStateListener(this, stateBuilder, session, notificationManager, noisyReceiver, PlaybackInfoCache)
        return AudioPlayerController(listOf(stateListener), listOf(exoPlayer), loopSubject, ServiceLocator.prefsManager)
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) = BrowserRoot(ROOT, null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(mutableListOf())
    }

    /** Ends playback: the controller leaves its state (and its mix timer), then releases the player and the session state. */
    private fun releaseController() {
        controller?.stop()
        controller?.release()
        controller = null
    }

    override fun onDestroy() {
        releaseController()
        noisyReceiver.unregister()
        session.release()
        super.onDestroy()
    }

    private inner class SessionCallback : MediaSessionCompat.Callback() {
        /** Plays; after a stop (nothing prepared) it starts the selected unit again, as skip-to-next does. */
        override fun onPlay() = if (controller?.currentMetadata == null) onSkipToNext() else controller().play()

        override fun onPause() = controller().pause()

        /** Ends playback and reports the stop, so the screens mark the unit stopped. */
        override fun onStop() {
            releaseController()
            session.setPlaybackState(stateBuilder.setState(PlaybackStateCompat.STATE_STOPPED, -1, 1f).build())
        }

        /** The next stream of the playing unit; with none played yet, the selected unit (e.g. the start config's). */
        override fun onSkipToNext() {
            controller().currentMetadata?.let { return controller().skipToNextStream(it) }
            val unit = ServiceLocator.unitsManager.getCurrentUnit() ?: return
            controller().handleCustomAction("change_stream", Bundle().apply { putLong("pid", unit.pid); putLong("unid", unit.unid) })
        }

        override fun onCustomAction(action: String, extras: Bundle?) {
            if (action == SET_VOLUME) controller?.leadingDelegate?.setVolume(extras!!.getFloat(SET_VOLUME))
            else controller().handleCustomAction(action, extras)
        }
    }

    /** A stream the player cannot open ends in the session's error state, with the player's message. */
    private inner class ErrorReporter : Player.EventListener {
        override fun onPlayerError(error: ExoPlaybackException) {
            val state = stateBuilder.setState(PlaybackStateCompat.STATE_ERROR, -1, 1f)
                .setErrorMessage(PlaybackStateCompat.ERROR_CODE_APP_ERROR, error.cause?.message ?: error.toString())
                .build()
            stateBuilder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, null)
            PlaybackInfoCache.saveState(PlaybackStateCompat.STATE_ERROR)
            session.setPlaybackState(state)
        }
    }

    /** Pauses when the audio output goes away (headphones unplugged). */
    class BecomingNoisyReceiver(private val context: Context, token: MediaSessionCompat.Token) : BroadcastReceiver() {
        private val controller = MediaControllerCompat(context, token)
        private var registered = false

        fun register() {
            if (registered) return
            val filter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
            else context.registerReceiver(this, filter)
            registered = true
        }

        fun unregister() {
            if (!registered) return
            context.unregisterReceiver(this)
            registered = false
        }

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) controller.transportControls.pause()
        }
    }

    private companion object {
        const val ROOT = "root"
        const val SET_VOLUME = "set_volume"
    }
}
