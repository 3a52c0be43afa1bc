package com.pelsaza.mubert.musicService.players

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.pelsaza.mubert.musicService.PlaybackInfoListener
import com.pelsaza.mubert.musicService.PlayerAdapter
import com.pelsaza.mubert.source.local.DataManager
import com.pelsaza.mubert.utils.NetworkUtil
import timber.log.Timber

/**
 * Implements PlayerAdapter by streaming through ExoPlayer and reporting
 * playback state changes to the given PlaybackInfoListener.
 */

class MediaPlayerAdapter(
    context: Context,
    private val mPlaybackInfoListener: PlaybackInfoListener
) : PlayerAdapter(context) {
    private val TAG: String = javaClass.simpleName
    /**
     * Holds the application context rather than the one passed in, so the player built later is
     * tied to the application's lifetime.
     */
    private val mContext: Context
    /**
     * Its description's mediaId is used as the stream URL, and its genre feeds the state extras
     * and the category updates.
     */
    private var mCurrentMedia: MediaMetadataCompat? = null
    /**
     * The last state passed to setNewState; it starts at 0, which is
     * PlaybackStateCompat.STATE_NONE, so availableActions takes its else branch until the first
     * change.
     */
    private var mState: Int = 0
    /**
     * Set whenever the state becomes STOPPED; the next playStream then takes the new metadata even
     * when its mediaId is unchanged.
     */
    private var mCurrentMediaPlayedToCompletion: Boolean = false

    /**
     * Created lazily by initializeExoPlayer and set back to null by releaseExoPlayer; between
     * those, one instance is reused for every stream change.
     */
    var exoPlayer: ExoPlayer? = null
    private var mPlayWhenReady = true

    init {
        mContext = context.applicationContext
    }

    /**
     * Every call builds a new HTTP data source factory with the fixed user agent and wraps the URI
     * in an extractor-based (progressive) source.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        val httpDataSourceFactory = DefaultHttpDataSourceFactory(USER_AGENT)
        return ExtractorMediaSource.Factory(httpDataSourceFactory).createMediaSource(uri)
    }

    // Actions offered to the media session for the current player state.
    private val availableActions: Long
        get() = when (mState) {
            // Stopped offers PLAY and PLAY_PAUSE but not PAUSE or STOP.
            PlaybackStateCompat.STATE_STOPPED -> PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM or PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            // Playing swaps PLAY for PAUSE and STOP.
            PlaybackStateCompat.STATE_PLAYING -> PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM or PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            // Paused offers PLAY and STOP but not PAUSE.
            PlaybackStateCompat.STATE_PAUSED -> PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM or PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            else -> PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM or PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        }


    override val currentMedia: MediaMetadataCompat?
        get() = mCurrentMedia


    /**
     * Validates the URL, creates and wires the player on first use only, then prepares a fresh
     * source on the existing player at each call.
     */
    private fun initializeExoPlayer(streamUrl: String?) {
        // A null or empty URL is logged and the method returns, so neither the player nor the
        // reported state changes.
        if (streamUrl == null || streamUrl.isEmpty()) {
            Log.e(TAG, "Invalid stream url: $streamUrl")
            val ex = Exception("Invalid stream url: streamUrl = $streamUrl")
            return
        }

        // The listener is attached only when the player is created, so repeated calls do not stack
        // listeners.
        if (exoPlayer == null) {
            // Create the player instance..
            exoPlayer = ExoPlayerFactory.newSimpleInstance(
                DefaultRenderersFactory(mContext),
                DefaultTrackSelector(),
                DefaultLoadControl()
            )
            exoPlayer!!.playWhenReady = true

            exoPlayer!!.addListener(object : Player.DefaultEventListener() {
                override fun onPlayerError(error: ExoPlaybackException?) {
                    super.onPlayerError(error)
                    if (error != null) {
                        when (error.type) {
                            // For source errors, a message containing "Unable to connect to" is
                            // checked against the network state: AVAILABLE asks the listener to
                            // resume, LOOSING waits, and any other state asks for a network pause.
                            ExoPlaybackException.TYPE_SOURCE -> {
                                val message = error.sourceException.message
                                if (message != null) {
                                    if (message.contains("Unable to connect to")) {
                                        when (NetworkUtil.getNetworkState()) {
                                            NetworkUtil.NetworkState.AVAILABLE -> mPlaybackInfoListener.resumePlay()
                                            NetworkUtil.NetworkState.LOOSING -> {//do nothing
                                            }
                                            else -> mPlaybackInfoListener.networkPause()
                                        }
                                    }
                                }
                                // This runs after the network handling, so the listener receives
                                // STATE_ERROR even right after resumePlay was requested.
                                setNewState(PlaybackStateCompat.STATE_ERROR)
                            }
                            ExoPlaybackException.TYPE_RENDERER -> {
                                val cause1 = Exception(
                                    TAG + ".ExoPlaybackException.TYPE_RENDERER"
                                            + error.rendererException.message
                                )
                                setNewState(PlaybackStateCompat.STATE_ERROR)
                            }
                            ExoPlaybackException.TYPE_UNEXPECTED -> {
                                val cause1 = Exception(
                                    TAG + ".ExoPlaybackException.TYPE_UNEXPECTED"
                                            + error.unexpectedException.message
                                )
                                setNewState(PlaybackStateCompat.STATE_ERROR)
                            }
                            else -> {
                                val cause1 = Exception("Unknown exception: " + error.message)
                                setNewState(PlaybackStateCompat.STATE_ERROR)
                            }
                        }
                    }
                }

                override fun onPlayerStateChanged(playbackReady: Boolean, playbackState: Int) {
                    // Only the move to PLAYING is reported here; buffering, idle, ended and a
                    // ready player with playWhenReady false produce no state, and pauses are
                    // reported by onPause instead.
                    if (playbackReady && playbackState == Player.STATE_READY) {
                        setNewState(PlaybackStateCompat.STATE_PLAYING)
                    }
                }
            }
            )
        }
        // Prepare the MediaSource.
        val mediaSource = buildMediaSource(Uri.parse(streamUrl))
        // Set before every prepare so that a new stream starts playing even after onPause cleared
        // the flag.
        exoPlayer?.playWhenReady = true
        // The two false arguments keep the player's position and state instead of resetting them
        // while the new source replaces the old one.
        exoPlayer?.prepare(mediaSource, false, false)
    }

    override fun playFromStream(metadata: MediaMetadataCompat?) {
        playStream(metadata)
    }

    /**
     * The metadata is replaced only if there is no current media, the mediaId differs, or a stop
     * happened; for example, the same mediaId while paused keeps the old metadata and re-prepares
     * the same URL.
     */
    private fun playStream(metadata: MediaMetadataCompat?) {
        // A null metadata differs from a current item that has a mediaId, so mCurrentMedia becomes
        // null and initializeExoPlayer then returns on the null URL.
        var isChanged = mCurrentMedia == null ||
                metadata?.description?.mediaId != mCurrentMedia?.description?.mediaId
        if (mCurrentMediaPlayedToCompletion) {
            isChanged = true
            mCurrentMediaPlayedToCompletion = false
        }
        if (isChanged)
            mCurrentMedia = metadata
        val cause = Exception(TAG + ".playStream() metadata = $metadata")

        val streamUrl = mCurrentMedia?.description?.mediaId
        initializeExoPlayer(streamUrl)
    }

    private fun releaseExoPlayer() {
        if (exoPlayer == null) return

        mPlayWhenReady = exoPlayer!!.playWhenReady
        exoPlayer!!.release()
        exoPlayer = null
    }

    /**
     * STOPPED is reported before the release, which also sets the completion flag that playStream
     * checks.
     */
    override fun onStop() {
        setNewState(PlaybackStateCompat.STATE_STOPPED)
        releaseExoPlayer()
    }

    override fun onPause() {
        // Without a player, nothing is reported and the category stays selected.
        if (exoPlayer != null) {
            exoPlayer?.playWhenReady = false
            setNewState(PlaybackStateCompat.STATE_PAUSED)
            DataManager.unselectCategory()
        }
    }

    override fun isPlaying(): Boolean {
        return false
    }

    override fun setVolume(volume: Float) {

    }

    /**
     * Compares genres, with a missing genre treated as "", and always replaces the current media
     * and its stream, unlike playStream.
     */
    override fun skipToNewStream(metadata: MediaMetadataCompat?) {
        val newGenre = metadata?.getString(MediaMetadataCompat.METADATA_KEY_GENRE) ?: ""
        val old = mCurrentMedia?.getString(MediaMetadataCompat.METADATA_KEY_GENRE) ?: ""
        val genreChanged = newGenre != old
        val cause = Exception(
            "$TAG.skipToNewStream() \nmetadata = $metadata" +
                    "\nnewGenre = $newGenre" +
                    "\ncurrentMedia = $mCurrentMedia" +
                    "\nold = $old"
        )
        Timber.d("skipToNewStream:  new: $newGenre  current: ${mCurrentMedia?.getString(MediaMetadataCompat.METADATA_KEY_GENRE)} changed?  $genreChanged")
        // Example: old "Chill" and new "Chill" skip the category update and the SKIPPING state,
        // but the new stream is still prepared.
        if (genreChanged) {
            DataManager.updatePlayingCategory(newGenre, old)
            // This is reported before mCurrentMedia is reassigned below, so its extras carry the
            // old genre.
            setNewState(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT)
        }
        mCurrentMedia = metadata
        initializeExoPlayer(mCurrentMedia?.description?.mediaId)
    }

    /**
     * Set the latest playback state as determined by the caller.
     */
    private fun setNewState(newPlayerState: Int) {
        // Each call builds and sends a complete PlaybackStateCompat made from the new state, the
        // current genre and the actions allowed in that state.
        mState = newPlayerState
        if (mState == PlaybackStateCompat.STATE_STOPPED) {
            mCurrentMediaPlayedToCompletion = true
        }
        val stateBuilder = PlaybackStateCompat.Builder()
        val extrasBundle = Bundle()
        // With no current media or no genre, an empty string is sent under CURRENT_MEDIA_KEY.
        val mediaName: String =
            mCurrentMedia?.getString(MediaMetadataCompat.METADATA_KEY_GENRE) ?: ""
        extrasBundle.putString(CURRENT_MEDIA_KEY, mediaName)
        stateBuilder.setExtras(extrasBundle)
        stateBuilder.setActions(availableActions)
        // The position is always reported as 0 with speed 1.0, stamped with the elapsed-realtime
        // clock.
        stateBuilder.setState(mState, 0L, 1.0f, SystemClock.elapsedRealtime())
        val playbackState = stateBuilder.build()
        mPlaybackInfoListener.onPlaybackStateChange(playbackState)
    }

    companion object {
        private const val USER_AGENT = "MubertAndroid"
        /**
         * The key under which setNewState puts the current genre in the playback state extras.
         */
        const val CURRENT_MEDIA_KEY = "currentMedia"
    }

}
