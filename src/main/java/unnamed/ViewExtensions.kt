@file:JvmName("ViewExtensions")

package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.view.View
import androidx.core.content.ContextCompat

// The app's View helpers (Kotlin extensions; Java calls them as ViewExtensions.show(view) etc.).

/** Shows the view (VISIBLE). */
fun View.show() {
    visibility = View.VISIBLE
}

/** Hides the view (GONE). */
fun View.hide() {
    visibility = View.GONE
}

/** Whether the view is VISIBLE. */
val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

/** Shows the given view. */
fun showView(view: View) = view.show()

/** ContextCompat.getColor for this view's context. */
fun View.getColor(colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

/** ContextCompat.getColor for this view's context. */
fun View.colorFromRes(colorRes: Int): Int = getColor(colorRes)

/** A round picture: the text in white on a circle of [color] (see [TextBitmapFactory]). */
fun roundedTransform(context: Context, color: Int, textSize: Float, text: String?): Bitmap =
    TextBitmapFactory.draw(context, color, Color.WHITE, textSize, text)

/** Hides the given view. */
fun hideView(view: View) = view.hide()

/** Enables the view. */
fun View.enable() {
    isEnabled = true
}

/** Makes the view INVISIBLE (it keeps its place). */
fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

/** Disables the view. */
fun View.disable() {
    isEnabled = false
}

/** Whether the device has a network connection. */
@Suppress("DEPRECATION")
fun Context.isOnline(): Boolean =
    (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo?.isConnected == true
