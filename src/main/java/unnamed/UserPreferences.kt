package unnamed


/** The user's subscription as the settings list sees it: a type while premium, else none. */
class UserPreferences private constructor() {

    val subscriptionType: String?
        get() = if (ServiceLocator.premiumState.value == true) "premium" else null

    /**
     * Null rather than false while premiumState has no value; subscriptionType counts that as not
     * premium.
     */
    val isPremium: Boolean?
        get() = ServiceLocator.premiumState.value

    companion object {
        val instance = UserPreferences()
    }
}
