package unnamed

import androidx.lifecycle.LiveData
import com.pelsaza.mubert.source.local.data.UnitViewObject

/** User settings the screens read: the promo code in use and the track now playing. */
object Settings {

    var promoCode: String? = null

    /** Whether the user is premium (null while not known). */
    fun isPremium(): Boolean? = ServiceLocator.premiumState.value

    fun currentTrack(): LiveData<UnitViewObject> = ServiceLocator.unitsManager.currentTrack
}
