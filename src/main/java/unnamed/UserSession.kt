package unnamed

import com.pelsaza.mubert.source.remote.data.Profile

/** The signed-in user, if any. */
object UserSession {
    fun currentUser(): Profile? = ServiceLocator.prefsManager.getProfile()
}
