/*
 * Wraps playback with audio focus handling and with the broadcast sent when audio output is about
 * to become noisy, and leaves the actual volume and playback effects to subclasses through four
 * abstract hooks. play() asks the inner AudioFocusHandler for focus and registers the noisy
 * receiver. pause() and stop() release focus, unregister the receiver and call the matching
 * subclass hook, except that pause() keeps focus when a focus loss caused it. The handler reacts
 * to system focus changes by ducking, pausing or resuming. The shared flag pausedByFocusLoss
 * connects the loss and regain paths.
 */
package com.pelsaza.mubert.musicService

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import com.pelsaza.mubert.source.local.data.StreamsState
import timber.log.Timber
import unnamed.MubertApp

@Suppress("DEPRECATION")
abstract class PlayerAdapter (context: Context) {

    /**
     * Set when a focus loss causes the pause, and cleared on a granted request or a regained
     * focus. While it is true, pause() keeps the focus request alive, so AUDIOFOCUS_GAIN can still
     * reach onAudioFocusChange and resume playback.
     */
    private var pausedByFocusLoss: Boolean = false
    private val noisyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
                Timber.d("ACTION_AUDIO_BECOMING_NOISY")
                pause()
            }
        }
    }
    /**
     * The application context outlives any activity, so the receiver registered on it stays valid
     * between play and pause.
     */
    private val appContext: Context = context.applicationContext
    private val audioManager: AudioManager =
        appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val audioFocusHandler = AudioFocusHandler()

    fun play() {
        Timber.d("ACTION_AUDIO - PLAY")
        audioFocusHandler.requestFocus()
        registerNoisyReceiver()
    }

    fun pause() {
        Timber.d("ACTION_AUDIO - PAUSE")
        // Abandoning focus here would also drop the focus listener, and a later AUDIOFOCUS_GAIN
        // could then never restart playback.
        if (!pausedByFocusLoss) audioFocusHandler.abandonFocus()
        unregisterNoisyReceiver()
        onPlaybackPaused()
    }

    fun stop() {
        Timber.d("ACTION_AUDIO - STOP")
        // When currentUnit() returns null, nothing is marked STOPPED and the focus and receiver
        // cleanup still runs.
        MubertApp.player.currentUnit()?.state = StreamsState.STOPPED
        audioFocusHandler.abandonFocus()
        unregisterNoisyReceiver()
        onPlaybackStopped()
    }

    private fun registerNoisyReceiver() {
        appContext.registerReceiver(noisyReceiver, audioNoisyFilter)
    }

    private fun unregisterNoisyReceiver() {
        // unregisterReceiver throws when the receiver is not registered, for example on pause
        // after stop. Any exception is ignored so that repeated pause or stop calls do not fail.
        try {
            appContext.unregisterReceiver(noisyReceiver)
        } catch (ex: Exception){
        }
    }

    /**
     * Requests and releases focus through the API 26+ AudioFocusRequest path or the older
     * stream-based call. It then turns focus changes into calls on the enclosing adapter.
     */
    private inner class AudioFocusHandler : AudioManager.OnAudioFocusChangeListener {
        private val lock = Any()
        private var focusDelayed: Boolean = false
        private var focusGranted: Boolean = false
        private val audioAttributes =
            AudioAttributes
                .Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()

        /**
         * Accepting delayed gain means requestAudioFocus can return DELAYED. Because of
         * pause-when-ducked, the system sends LOSS_TRANSIENT_CAN_DUCK to this listener instead of
         * ducking by itself. Below API 26 the value is null, and the !! uses of it are reached
         * only on API 26+.
         */
        private val focusRequest =
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioFocusRequest
                    .Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this)
                    .setWillPauseWhenDucked(true)
                    .build()
            }
            else null

        fun requestFocus() {
            val result =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    audioManager.requestAudioFocus(focusRequest!!)
                else
                    audioManager.requestAudioFocus(
                        this,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN
                    )
            // The lock guards the focus flags, which focus callbacks also change.
            synchronized(lock) {
                when(result) {
                    AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                        focusGranted = false
                    }
                    // A grant clears any earlier focus-loss pause, so a later pause() will abandon
                    // focus normally.
                    AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                        focusGranted = true
                        pausedByFocusLoss = false
                        registerNoisyReceiver()
                    }
                    // With delayed focus, the grant arrives later as AUDIOFOCUS_GAIN in
                    // onAudioFocusChange.
                    AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> {
                        focusDelayed = true
                        focusGranted = false
                    }
                }
            }
        }

        fun abandonFocus() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                audioManager.abandonAudioFocusRequest(focusRequest!!)
            else audioManager.abandonAudioFocus(this)
        }

        override fun onAudioFocusChange(focusChange: Int) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    Timber.d("AUDIOFOCUS_GAIN")
                    // Set volume back in case of transient focus loss
                    setVolume(1.0f)
                    // Only a pause caused by focus loss is resumed; a pause the user made stays
                    // paused. play() asks for focus again, and a grant also clears the flag.
                    if (pausedByFocusLoss) {
                        onResume()
                        play()
                    }
                    pausedByFocusLoss = false
                }
                AudioManager.AUDIOFOCUS_LOSS -> {
                    synchronized(lock) {
                        Timber.d("AUDIOFOCUS_LOSS")
                        // pause() runs outside the lock, and because the flag is set it keeps
                        // focus instead of abandoning it.
                        pausedByFocusLoss = true
                        focusDelayed = false
                    }
                    pause()
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    Timber.d("AUDIOFOCUS_LOSS_TRANSIENT")
                    pausedByFocusLoss = true
                    pause()
                }
                // Lowers volume to 0.2 while ducked; AUDIOFOCUS_GAIN sets it back to 1.0.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> setVolume(0.2f)
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private inner class MediaReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    companion object {
        /**
         * One filter is shared by every adapter instance, since it only names the noisy action.
         */
        private val audioNoisyFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
    }

    abstract fun setVolume(volume: Float)
    abstract fun onPlaybackStopped()
    abstract fun onPlaybackPaused()
    abstract fun onResume()
}
