package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The feature tutorials' state, kept in the preferences: a popup shows until the user has answered it. */
class TeachViewModel : ViewModel() {

    private val prefs get() = ServiceLocator.prefsManager

    /** Records the answer to the popup of [actionId]: "I got it" (true) or closed (false). */
    fun updateTeachState(understood: Boolean, actionId: Int) = prefs.setTeachState(actionId, understood)

    fun shouldTeach(actionId: Int): Boolean = prefs.getTeachState(actionId) == null
}

/** The activity's TeachViewModel. */
object TeachViewModelProvider {
    fun create(activity: FragmentActivity): TeachViewModel = ViewModelProvider(activity).get(TeachViewModel::class.java)
}

/** The host of the tutorial popups. */
interface TeachPopUpListener

/** Closes a screen shown over the host, as the back button does. */
interface TeachBackNavigator {
    fun FragmentActivity.onBack() = onBackPressedDispatcher.onBackPressed()
}

/** The preferences as a provider (the tutorial popup's default argument). */
class AppPrefs private constructor() {

    fun get(): PrefsManager = ServiceLocator.prefsManager

    companion object {
        val instance = AppPrefs()
    }
}
