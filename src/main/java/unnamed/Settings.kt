package unnamed

import androidx.lifecycle.LiveData
import com.pelsaza.mubert.source.local.data.UnitViewObject

/** User settings the screens read: the promo code in use and the track now playing. */
object Settings {

    var promoCode: String? = null

    fun isBackgroundEnabled(): Boolean = ServiceLocator.prefsManager.getFlag(BACKGROUND, true)

    fun setBackgroundEnabled(enabled: Boolean) = ServiceLocator.prefsManager.setFlag(BACKGROUND, enabled)

    fun isNotificationEnabled(): Boolean = ServiceLocator.prefsManager.getFlag(NOTIFICATION, true)

    fun setNotificationEnabled(enabled: Boolean) = ServiceLocator.prefsManager.setFlag(NOTIFICATION, enabled)

    private const val BACKGROUND = "background_playback"
    private const val NOTIFICATION = "notification"
    /** Whether the user is premium (null while not known). */
    fun isPremium(): Boolean? = ServiceLocator.premiumState.value

    fun currentTrack(): LiveData<UnitViewObject> = ServiceLocator.unitsManager.currentTrack
}
