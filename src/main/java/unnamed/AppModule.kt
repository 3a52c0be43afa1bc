package unnamed

/** The app-wide objects under the name the view models' defaulted constructors use (see [ServiceLocator]). */
class AppModule private constructor() {

    val prefsManager: PrefsManager
        get() = ServiceLocator.prefsManager

    fun setPremium(premium: Boolean) = AppState.INSTANCE.setPremium(premium)

    companion object {
        @JvmField
        val instance = AppModule()
    }
}
