/*
 * Adds View helpers for short snackbars and toasts, plus two unit converters. The snackbar
 * builders share one sequence: make the bar on this view, apply the optional background and
 * action-text colours, let the caller's f adjust the bar, then show it.
 */
package com.pelsaza.mubert.utils.extensions

import android.content.Context
import com.google.android.material.snackbar.Snackbar
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.Toast

fun View.snackAction(
		action: String,
		message: String,
		color: Int? = null,
		textColor: Int? = null,
		f: (Snackbar, View) -> Unit,
		listener: (View) -> Unit) {
	val snack = Snackbar.make(this, message, Snackbar.LENGTH_SHORT)
	// The listener gets the clicked action view, and the snackbar dismisses itself after the
	// action runs.
	snack.setAction(action) { listener(it) }
	color?.let {
		snack.view.setBackgroundColor(it)
	}
	textColor?.let {
		snack.setActionTextColor(it)
	}
	// f runs before show, so its changes to the bar appear from the first frame.
	f(snack, this)
	snack.show()
}

fun View.snackAlert(message: Int, color: Int? = null, textColor: Int? = null, f: (Snackbar, View) -> Unit) {
	val snack = Snackbar.make(this, message, Snackbar.LENGTH_SHORT)
	color?.let {
		snack.view.setBackgroundColor(it)
	}
	textColor?.let {
		snack.setActionTextColor(it)
	}
	f(snack, this)
	snack.show()
}

fun View.snackAlert(message: String, color: Int? = null, textColor: Int? = null, f: (Snackbar, View) -> Unit) {
	val snack = Snackbar.make(this, message, Snackbar.LENGTH_SHORT)
	color?.let {
		snack.view.setBackgroundColor(it)
	}
	textColor?.let {
		snack.setActionTextColor(it)
	}
	f(snack, this)
	snack.show()
}

fun View.toast(message: String) {
	Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show()
}

fun View.toast(resId: Int) {
	// Resolves the string resource, then shows it through the String overload.
	this.context.getString(resId).let {
		this.toast(it)
	}
}

fun convertDpToPixel(dp: Float, context: Context): Float {
	val resources = context.resources
	val metrics = resources.displayMetrics
	// Dividing densityDpi by 160 gives the scale, so at 480 dpi a value of 10 dp becomes 10 * 3 =
	// 30 px.
	return dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}

fun spToPx(sp: Float, context: Context): Float {

	// applyDimension also applies the user's font scale, so the result grows with the text-size
	// setting as well as screen density.
	return TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_SP,
			sp,
			context.resources.displayMetrics
	)
}
