package unnamed

import androidx.activity.OnBackPressedCallback
import com.pelsaza.mubert.presentation.MainActivity

/** Back on the home screen: closes the screen opened over it, or else sends the app to the background
 *  (the music keeps playing). */
class ActivityCallback(private val activity: MainActivity) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        } else {
            activity.moveTaskToBack(true)
        }
    }
}
