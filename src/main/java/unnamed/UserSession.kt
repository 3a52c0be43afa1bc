package unnamed

import com.pelsaza.mubert.source.remote.data.Profile

/** The signed-in user, if any. */
object UserSession {
    fun currentUser(): Profile? = ServiceLocator.prefsManager.getProfile()

    /** The session token sent with requests and the stream (cookie `mat`); empty for a guest (no sign-in keeps one yet). */
    fun getAccessToken(): String = ""
}
