/*
 * A text label showing a weight level, which it keeps in level. Call initialize first: it centres
 * the text, shows LOW and installs the click handler. Clicks toggle between LOW and HIGH only
 * while the force flag is set; otherwise a click leaves the level as it is.
 */
package com.pelsaza.mubert.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.pelsaza.mubert.presentation.fragments.PlayLayout

/** The player's intensity switch (low / high); with auto change on, a click switches it by itself. */
class IntensityControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    var level = PlayLayout.WeightLevel.LOW
        private set

    /**
     * Off by default, so clicks change nothing until setForceAutoChangeOnClick(true) is called.
     */
    private var forceAutoChangeOnClick = false

    fun initialize() {
        gravity = Gravity.CENTER
        showLevel(PlayLayout.WeightLevel.LOW)
        setOnClickListener {
            if (forceAutoChangeOnClick) {
                showLevel(if (level == PlayLayout.WeightLevel.LOW) PlayLayout.WeightLevel.HIGH else PlayLayout.WeightLevel.LOW)
            }
        }
    }

    fun setForceAutoChangeOnClick(force: Boolean) {
        forceAutoChangeOnClick = force
    }

    private fun showLevel(value: PlayLayout.WeightLevel) {
        level = value
        text = value.value
    }
}
