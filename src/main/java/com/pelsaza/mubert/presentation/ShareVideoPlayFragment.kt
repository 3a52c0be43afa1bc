/*
 * Plays a shared video from the URI held by ShareVideoViewModel, muted and looping, in the
 * layout's PlayerView with no controls shown. The player exists only between resume and stop.
 * onResume builds it, attaches it to the view and plays the URI the view model holds at that
 * moment. uriObserver plays any URI the view model emits later, and it builds the player first if
 * none exists yet. onStop releases the player and sets the field to null, so the next onResume
 * builds a new one.
 */
package com.pelsaza.mubert.presentation

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.ui.PlayerView
import com.pelsaza.mubert.R
import com.pelsaza.mubert.presentation.fragments.BaseFragment
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import unnamed.MediaSourceBuilder
import androidx.lifecycle.Observer
import com.google.android.exoplayer2.Player
import unnamed.PlayerUtils
import unnamed.ShareVideoViewModel
import com.google.android.exoplayer2.SimpleExoPlayer
import unnamed.VideoPlayScreen
import androidx.lifecycle.ViewModelProvider

class ShareVideoPlayFragment : BaseFragment(), VideoPlayScreen {

    /**
     * Null before the first onResume and after each onStop or onDestroy; every use goes through a
     * null-safe call.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Set in onViewCreated, so onResume can read the view model's current URI without waiting for
     * the observer.
     */
    private var videoViewModel: ShareVideoViewModel? = null

    // Only reports playback errors; the other callbacks keep their defaults.
    class PlayerEventListener : Player.EventListener {
        override fun onPlayerError(error: ExoPlaybackException?) {
            error?.printStackTrace()
        }
    }

    override fun onDestroy() {
        player?.release()
        player = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        // The player is stopped and released here rather than only in onDestroy, so it frees its
        // resources whenever the screen is no longer visible.
        player?.let { player ->
            player.stop()
            player.release()
        }
        this.player = null
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // If uriObserver already built the player while the fragment was starting, initPlayer
        // keeps that instance.
        initPlayer()
        setupPlayerView()
        // Reads the LiveData's current value directly; a null value skips playUri and only the
        // start call below runs.
        videoViewModel?.shareUri?.let {
            (it.value) as Uri?
        }?.let { uri ->
            playUri(uri)
        }
        player?.let { PlayerUtils.startPlayback(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_video_play, container, false)
    }

    private fun playUri(uri: Uri) {
        val uriStr = uri.toString()
        if (!uriStr.startsWith("http")) {
            try {
                // With no player the method returns before building a source.
                player ?: return
                MediaSourceBuilder.getInstance(activity?.applicationContext!!).build(activity!!, uri).also {
                    player?.prepare(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed local source returns here, so playback is not started for it.
                return
            }
        } else {
            player?.let { player ->
                MediaSourceBuilder.getInstance(activity?.applicationContext!!).build(uriStr).also {
                    player.prepare(it)
                }
            }
        }
        player?.let { PlayerUtils.startPlayback(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewModelProvider(this)
            .get(ShareVideoViewModel::class.java).apply {
                handleArguments(arguments)
                shareUri.observe(viewLifecycleOwner, uriObserver)
            }.also {
                videoViewModel = it
            }
    }

    private fun setupPlayerView() {
        // Nothing happens if the view is gone or has no playerView.
        view?.findViewById<PlayerView>(R.id.playerView)?.let { playerView ->
            playerView.setUseController(false)
            playerView.setResizeMode(3)
            playerView.setUseArtwork(true)
            // Attaches the current player, or none when the field is null, and starts playback on
            // it before attaching.
            playerView.setPlayer(player?.also { PlayerUtils.startPlayback(it) })
        }
    }

    private fun initPlayer() {
        // Builds a player only when none exists, so repeated calls keep one instance.
        player ?: run {
            val trackSelector: DefaultTrackSelector = DefaultTrackSelector()
            ExoPlayerFactory.newSimpleInstance(activity, trackSelector).apply {
                setRepeatMode(Player.REPEAT_MODE_ALL)
                addListener(PlayerEventListener())
                setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
                // Volume 0 keeps the video muted; REPEAT_MODE_ALL above makes it loop.
                setVolume(0.0f)
            }.also {
                player = it
            }
        }
    }

    /**
     * Null URIs are ignored. With an existing player this only sets play-when-ready before loading
     * the new URI. Without one it builds the player and attaches it first.
     */
    private val uriObserver = Observer<Uri?> { uri: Uri? ->
        uri?.let {
            player?.run {
                setPlayWhenReady(true)
            } ?: run {
                initPlayer()
                setupPlayerView()
            }
            playUri(it)
        }
    }

    companion object
}
