package unnamed

import android.view.View

/** The remove-account screen's view model: the player's, which removes the account and then logs out. */
typealias RemoveUserViewModel = com.pelsaza.mubert.models.PlayerViewModel

/** Going back from the remove-account screen. */
typealias BackNavigator = BackNavigation

/** The view takes no clicks for [millis] (against a double tap). */
fun View.disableClicksFor(millis: Long) {
    isEnabled = false
    postDelayed({ isEnabled = true }, millis)
}
