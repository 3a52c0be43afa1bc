package com.pelsaza.mubert.musicService.delegates

import android.support.v4.media.MediaMetadataCompat
import unnamed.Player
import unnamed.PlayerContract

/** A way of playing the current stream (the local ExoPlayer, or a route that takes over); the controller makes one lead. */
abstract class PlaybackDelegate {

    private var delegateCallback: Callback? = null
    private var playerCallback: Player.Callback? = null
    private var checker: Checker? = null

    fun attach(delegateCallback: Callback, playerCallback: Player.Callback, checker: Checker) {
        this.delegateCallback = delegateCallback
        this.playerCallback = playerCallback
        this.checker = checker
    }

    /** Where this delegate reports its player's events. */
    fun getCallback(): PlayerContract.Callback? = playerCallback

    /** Leading: take over the stream of [params] (if any); else stay idle. */
    fun setLeading(leading: Boolean, params: PlaybackParams?) {
        if (leading) onLeading(params) else onIdle()
    }

    open fun isPreferred(): Boolean = canUseExoPlayer()

    open fun shouldNotificationsBeShown(): Boolean = canUseExoPlayer()

    fun prepare(metadata: MediaMetadataCompat) = prepareAndPlay(metadata)

    fun stop() = onIdle()

    fun destroy() = release()

    abstract fun onIdle()

    abstract fun onLeading(params: PlaybackParams?)

    abstract fun canUseExoPlayer(): Boolean

    abstract fun play()

    abstract fun pause()

    abstract fun getVolume(): Float

    abstract fun setVolume(volume: Float)

    abstract fun supportsSeeking(): Boolean

    abstract fun prepareAndPlay(metadata: MediaMetadataCompat)

    abstract fun release()

    /** What the leading delegate hands over: the stream, whether it was ready, its volume. */
    data class PlaybackParams(val metadata: MediaMetadataCompat?, val isReady: Boolean, val volume: Float)

    interface Callback {
        fun onLeadingRequested(delegate: PlaybackDelegate)

        fun onLeadingReleased(delegate: PlaybackDelegate, leadingParams: PlaybackParams)
    }

    interface Checker {
        fun isLeading(playingDelegate: PlaybackDelegate): Boolean
    }
}
