package unnamed

import com.pelsaza.mubert.presentation.fragments.FlowType
import com.pelsaza.mubert.source.remote.data.Profile

/** The app-wide state under the Application's name, as the account screen reaches it (see [ServiceLocator]). */
object MubertApp {

    val player = Player

    /** The signed-in user, and how they signed in. */
    object Player {
        val profile: Profile?
            get() = UserSession.currentUser()

        val flowType: FlowType?
            get() = ServiceLocator.prefsManager.getFlowType()
    }
}
