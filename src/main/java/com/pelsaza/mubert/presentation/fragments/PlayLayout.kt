/*
 * A home-screen player view that inflates its binding into itself and starts hidden. On show it
 * becomes visible, makes an ExoPlayer once and posts a prepare task to the main thread. refresh
 * fills the unit name, stream title and play-button icon, and updatePlaybackState maps the session
 * state onto the play button. Detaching cancels posted work and releases the player. Java code
 * reaches the handler, runnable, player and view state through the companion's static accessors.
 */
package com.pelsaza.mubert.presentation.fragments

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.pelsaza.mubert.models.PlayerViewModel
import unnamed.PlayLayoutBinding
import unnamed.ServiceLocator

/**
 * The player of the home screen: the current unit's icon as the play button, its name and the stream's title, the timer
 * and share buttons, over a muted player view; it follows the music service's playback state. Hidden until [show] is called.
 */
class PlayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface Listener {
        /** The player's timer button: the sleep timer. */
        fun onTimerClicked()

        /** The player's share button: the share screen for the playing stream. */
        fun onShareClicked()
    }

    enum class WeightLevel(val value: String) {
        LOW("low"),
        HIGH("high")
    }

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout.
     */
    val binding: PlayLayoutBinding = PlayLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    private var listener: Listener? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var playbackState: PlaybackStateCompat? = null
    private val playerHandler = Handler(Looper.getMainLooper())
    /**
     * Each run builds a new PlayerPrepareTask for this layout and invokes it on the main looper.
     */
    private val updatePlayerRunnable = Runnable { PlayerPrepareTask(this).invoke() }
    private var player: SimpleExoPlayer? = null
    private var playerViewState = 0

    /**
     * Built on first use. The context must be a FragmentActivity, or the cast throws. The view
     * model is scoped to that activity, so the activity's other users get the same instance. A
     * click on the button refreshes this layout.
     */
    private val playButton: PlayButton by lazy {
        val viewModel = ViewModelProviders.of(context as FragmentActivity).get(PlayerViewModel::class.java)
        PlayButton(binding.ivPlay, playerHandler, viewModel).apply {
            setOnClickCallback(object : Function0<Unit?> {
                override fun invoke(): Unit? {
                    refresh()
                    return null
                }
            })
        }
    }

    val isVisible: Boolean
        get() = visibility == View.VISIBLE

    init {
        visibility = View.GONE
        binding.ivTimer.setOnClickListener { listener?.onTimerClicked() }
        binding.ivShare.setOnClickListener { listener?.onShareClicked() }
    }

    /**
     * The player is made only while none exists, so repeated calls reuse it. The prepare runnable
     * is posted rather than run, so it runs on a later pass of the main loop.
     */
    fun show(shouldPlay: Boolean, fullPlayer: Boolean) {
        visibility = View.VISIBLE
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(context)
            playerHandler.post(updatePlayerRunnable)
        }
        refresh()
    }

    /** Shows the current unit and the title of the stream the service plays. */
    fun refresh() {
        binding.tvUnitName.text = playButton.currentUnit.name
        binding.tvStreamTitle.text = ServiceLocator.currentMetadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE).orEmpty()
        playButton.showIconStream(context)
    }

    fun resume() {
        if (isVisible) refresh()
    }

    fun updatePlaybackState(state: PlaybackStateCompat?) {
        playbackState = state
        // Paused and stopped both show the paused icon, while a null state or any other, such as
        // STATE_ERROR, resets the button.
        when (state?.state) {
            PlaybackStateCompat.STATE_PLAYING -> playButton.showPlaying(true)
            PlaybackStateCompat.STATE_BUFFERING -> playButton.showLoading()
            PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.STATE_STOPPED -> playButton.showPaused(true)
            else -> playButton.reset()
        }
        if (isVisible) refresh()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setLifeCircleOwner(owner: LifecycleOwner) {
        lifecycleOwner = owner
    }

    /**
     * Pending callbacks are removed before release so a queued prepare task cannot run afterwards.
     * Clearing player lets a later show make a new one.
     */
    override fun onDetachedFromWindow() {
        playerHandler.removeCallbacksAndMessages(null)
        player?.release()
        player = null
        super.onDetachedFromWindow()
    }

    companion object {
        @JvmStatic
        fun getPlayerHandler(layout: PlayLayout): Handler = layout.playerHandler

        @JvmStatic
        fun getUpdatePlayerRunnable(layout: PlayLayout): Runnable = layout.updatePlayerRunnable

        @JvmStatic
        fun getPlayer(layout: PlayLayout): SimpleExoPlayer? = layout.player

        @JvmStatic
        fun setState(layout: PlayLayout, state: Int) {
            layout.playerViewState = state
        }
    }
}
