/*
 * Adds View extensions that each build an AlphaAnimation and start it on the view, to fade, dim or
 * blink it. These animations change only how the view is drawn, not its alpha property, and
 * fillAfter decides whether the last frame stays. Only fadeOut and setErrorBlink also change
 * visibility.
 */
package com.pelsaza.mubert.utils

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils

fun View.fadeOut() {
    // Set first because a view that is invisible or gone is not drawn, so the rise from 0 to 1
    // would not show.
    visibility = View.VISIBLE
    val alpha = AlphaAnimation(0.0f, 1.0f)
    alpha.duration = 500
    alpha.fillAfter = true
    this.startAnimation(alpha)
}

fun View.fadeIn() {
    val alpha = AlphaAnimation(1.0f, 0.0f)
    alpha.duration = 500
    alpha.fillAfter = true
    this.startAnimation(alpha)
}

fun View.setTwinkle() {
    val alpha = AlphaAnimation(1.0f, 0.0f)
    alpha.repeatMode = Animation.REVERSE
    // Repeats forever and reverses each cycle, so one pulse from 1 to 0 and back takes 4000 ms
    // until the animation is cleared or replaced.
    alpha.repeatCount = Animation.INFINITE
    alpha.interpolator = AnimationUtils.loadInterpolator(context,
            android.R.anim.accelerate_interpolator)
    alpha.duration = 2000
    alpha.fillAfter = false
    alpha.fillBefore = true
    startAnimation(alpha)
}

fun View.fastHalfAlpha() {
    // No duration is set, so the Animation default applies and the drop to half opacity takes
    // effect at once.
    val alpha = AlphaAnimation(1.0f, 0.5f)
    alpha.fillAfter = true
    this.startAnimation(alpha)
}

fun View.setAlphaHalf() {
    val alpha = AlphaAnimation(1.0f, 0.5f)
    alpha.duration = 500
    alpha.fillAfter = true
    this.startAnimation(alpha)
}

fun View.setVisible() {
    val alpha = AlphaAnimation(0.5f, 1.0f)
    alpha.duration = 500
    alpha.fillAfter = false
    this.startAnimation(alpha)
}

fun View.setInvisible() {
    val alpha = AlphaAnimation(0.5f, 0.0f)
    alpha.duration = 500
    alpha.fillAfter = true
    this.startAnimation(alpha)
}

fun View.setBlink() {
    val alpha = AlphaAnimation(0.0f, 0.5f)
    alpha.duration = 500
    alpha.fillAfter = true
    this.startAnimation(alpha)
}

fun View.setErrorBlink() {
    val alpha = AlphaAnimation(1.0f, 0.5f)
    alpha.repeatMode = Animation.REVERSE
    // With REVERSE, three repeats give four 1000 ms passes (1 to 0.5, back to 1, to 0.5, back to
    // 1), about 4 s before onAnimationEnd runs.
    alpha.repeatCount = 3
    alpha.interpolator = AnimationUtils.loadInterpolator(context,
            android.R.anim.accelerate_interpolator)
    alpha.duration = 1000
    alpha.fillAfter = false
    alpha.fillBefore = true
    alpha.setAnimationListener(object : Animation.AnimationListener {

        override fun onAnimationRepeat(animation: Animation?) {
            //do nothing here
        }

        override fun onAnimationEnd(animation: Animation?) {
            // The qualified this names the view the extension was called on, because a plain this
            // here would be the listener.
            this@setErrorBlink.visibility = View.GONE
        }

        override fun onAnimationStart(animation: Animation?) {
            //do nothing here
        }
    })
    startAnimation(alpha)
}
