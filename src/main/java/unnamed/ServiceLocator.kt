package unnamed

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelsaza.mubert.source.local.UnitsVOsManager
import com.pelsaza.mubert.source.local.data.UnitViewObject
import com.pelsaza.mubert.source.remote.data.Url

/** The app-wide objects, made once by MubertApp; the other locator names delegate here. */
object ServiceLocator {

    /**
     * Reading any lateinit field before init throws UninitializedPropertyAccessException.
     */
    lateinit var prefsManager: PrefsManager
        private set

    lateinit var unitsManager: UnitsVOsManager
        private set

    /**
     * This must stay a MutableLiveData, because clearUser casts it to post false.
     */
    lateinit var premiumState: LiveData<Boolean>
        private set

    lateinit var subscriptionState: LiveData<Boolean>
        private set

    val units: LiveData<List<UnitViewObject>>
        get() = unitsManager.units

    var backgrounds: List<Url> = emptyList()

    var currentMetadata: MediaMetadataCompat? = null

    /** The stream the music service plays now (read by the screens for its title and backgrounds). */
    fun updateCurrentMetadata(metadata: MediaMetadataCompat?) {
        currentMetadata = metadata
    }

    lateinit var bucketVisibility: LiveData<Boolean>
        private set

    fun init(context: Context) {
        prefsManager = PrefsManager(context)
        // The order matters: unitsManager gets prefsManager, so prefsManager is made first.
        unitsManager = UnitsVOsManager().also { it.prefsManager = prefsManager }
        premiumState = MutableLiveData(false)
        subscriptionState = MutableLiveData(false)
        // a favourite's row shows its bucket (remove from the favourites)
        bucketVisibility = MutableLiveData(true)
        // Shared state is reset, so a second init starts from an empty stream and no metadata.
        backgrounds = emptyList()
        currentMetadata = null
        PlaybackInfoCache.playbackState = android.support.v4.media.session.PlaybackStateCompat.STATE_NONE
    }

    val billing = Billing()

    /** The store's purchases (joined with the subscription screen's billing). */
    class Billing {
        /** The store's subscriptions go to the server's receipt check, which sets premium. */
        fun refreshPurchases() {
            val model = com.pelsaza.mubert.models.SubscriptionViewModel()
            val manager = com.pelsaza.mubert.source.remote.BillingManager(null, null)
            model.billingClient = manager
            // Premium is refreshed only once the billing connection reports back.
            manager.startConnection { _, _ -> model.refreshPremium() }
        }
    }

    fun clearUser() {
        prefsManager.setProfile(null)
        prefsManager.setAccessToken(null)
        (premiumState as MutableLiveData).postValue(false)
    }
}
