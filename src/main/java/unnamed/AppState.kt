package unnamed

import androidx.lifecycle.MutableLiveData

/** The app-wide state under the name the promo code's view model uses (see [ServiceLocator]). */
object AppState {

    /** The server's answer on the user's premium (e.g. a redeemed promo code): the premium units and lists follow it. */
    fun setPremium(premium: Boolean) {
        (ServiceLocator.premiumState as MutableLiveData).postValue(premium)
    }
}
