package unnamed

import android.view.View

/** [show] and [hide] for the Java screens. */
object ViewVisibility {
    @JvmStatic
    fun show(view: View) = view.show()

    @JvmStatic
    fun hide(view: View) = view.hide()
}
