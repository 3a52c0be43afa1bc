package unnamed

/** The app-wide objects under the name the empty-favourites screen uses (see [ServiceLocator]). */
class AppGraph private constructor() {

    /** The signed-in user's profile is kept in the preferences. */
    val accountStore: PrefsManager
        get() = ServiceLocator.prefsManager

    companion object {
        @JvmField
        val instance = AppGraph()
    }
}
