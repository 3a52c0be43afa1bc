package unnamed

import androidx.fragment.app.FragmentActivity

/** Going back from a screen: the activity's back press (pops the screen, or closes the activity). */
interface BackNavigation {
    fun FragmentActivity.onBack() = onBackPressedDispatcher.onBackPressed()
}
