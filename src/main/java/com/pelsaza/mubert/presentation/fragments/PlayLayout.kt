package com.pelsaza.mubert.presentation.fragments

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner

/**
 * The player of the home screen. For now a placeholder: hidden until [show] is called.
 */
class PlayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface Listener

    enum class WeightLevel(val value: String) {
        LOW("low"),
        HIGH("high")
    }

    private var listener: Listener? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var playbackState: PlaybackStateCompat? = null

    val isVisible: Boolean
        get() = visibility == View.VISIBLE

    init {
        visibility = View.GONE
    }

    fun show(shouldPlay: Boolean, fullPlayer: Boolean) {
        visibility = View.VISIBLE
    }

    fun refresh() {
    }

    fun resume() {
    }

    fun updatePlaybackState(state: PlaybackStateCompat?) {
        playbackState = state
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setLifeCircleOwner(owner: LifecycleOwner) {
        lifecycleOwner = owner
    }
}
