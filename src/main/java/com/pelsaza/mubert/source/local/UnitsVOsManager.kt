/*
 * Turns the catalogue pages and the favourites into view objects, kept per tab in an ordered map
 * with the favourites tab first. It publishes the flattened list through units. It also tracks the
 * current unit and its play state, published through currentTrack, and saves and finds the last
 * played unit through prefsManager. setPages replaces every tab. The other methods read or change
 * those same objects in place, so a state set here is seen by every holder of the object.
 */
package com.pelsaza.mubert.source.local

import android.support.v4.media.MediaMetadataCompat
import androidx.lifecycle.MutableLiveData
import com.pelsaza.mubert.source.local.data.LocalWeight
import com.pelsaza.mubert.source.local.data.UnitVOState
import com.pelsaza.mubert.source.local.data.UnitViewObject
import com.pelsaza.mubert.source.remote.data.MubertUnit
import com.pelsaza.mubert.source.remote.data.Page
import com.pelsaza.mubert.source.remote.data.Weight
import unnamed.ConfigInteractor
import unnamed.MetadataSelector
import unnamed.PrefsManager
import unnamed.StreamConfig

/** The one store of the catalogue's units, per tab, with the current and last played unit. */
class UnitsVOsManager {

    /**
     * Null until set; while null, the last played unit is neither saved nor found.
     */
    var prefsManager: PrefsManager? = null

    /**
     * Every tab's rows, favourites first, so a favourite unit appears twice.
     */
    val units = MutableLiveData<List<UnitViewObject>>()

    val currentTrack = MutableLiveData<UnitViewObject>()

    var pages: List<Page> = emptyList()
        private set

    /**
     * Insertion order is tab order. A page whose title repeats an earlier key replaces that tab's
     * units but keeps its first position.
     */
    private val unitsByTab = LinkedHashMap<String, List<UnitViewObject>>()
    private var favorites: List<UnitViewObject> = emptyList()
    private var favoritesTitle = ""
    private var currentUnit: UnitViewObject? = null
    private var configUnit: UnitViewObject? = null
    /**
     * The weight used until setWeight is called.
     */
    private var localWeight = LocalWeight(1, "low", Weight.WeightType.FREE)

    fun setPages(pages: List<Page>, favoriteUnits: List<MubertUnit>, favoritesTitle: String) {
        this.pages = pages
        unitsByTab.clear()
        this.favoritesTitle = favoritesTitle
        // A favourite with no pid gets -1 in its favourites row.
        favorites = favoriteUnits.map { toViewObject(it, it.pid ?: -1L, favoritesTitle, true) }
        unitsByTab[favoritesTitle] = favorites
        for (page in pages) {
            // A row is marked favourite when a favourite has its unid and either the same pid or
            // no pid. A favourite unid 7 without pid marks unid 7 on every page; with pid 2 it
            // marks only page 2's row.
            unitsByTab[page.title] = page.units.map { unit ->
                toViewObject(unit, page.pid, page.title, favoriteUnits.any { it.unid == unit.unid && (it.pid ?: page.pid) == page.pid })
            }
        }
        // Re-points the current unit to the new row with the same pid and unid, so later state
        // changes reach the shown rows. If that row is gone, the old object stays current.
        currentUnit = currentUnit?.let { findUnitByPidAndUnid(it.pid, it.unid) } ?: currentUnit
        // postValue may be called from any thread. Observers get the value later on the main
        // thread, and several posts before then deliver only the last.
        units.postValue(unitsByTab.values.flatten())
    }

    private fun toViewObject(unit: MubertUnit, pid: Long, tab: String, favorite: Boolean) = UnitViewObject(
        unit.imageUrl, unit.name, tab, pid, unit.premium, false, unit.unid, favorite, unit.type,
        UnitVOState.STOPPED, 0L, false, unit.lightMode, unit.weights
    )

    fun getTabs(): List<String> = unitsByTab.keys.toList()

    fun getUnitsFor(tab: String?): List<UnitViewObject> = unitsByTab[tab] ?: emptyList()

    fun getFavoriteUnits(): List<UnitViewObject> = favorites

    /** The unit (pid, unid) is no favourite any more: it leaves the favourites tab, and its other rows lose the mark. */
    fun removeFavorite(pid: Long, unid: Long) {
        // Matched by both pid and unid, so the same unit favourited under another page stays.
        favorites = favorites.filterNot { it.pid == pid && it.unid == unid }
        unitsByTab[favoritesTitle] = favorites
        // Changed in place, so every holder of these rows sees the mark cleared.
        unitsByTab.values.flatten().filter { it.pid == pid && it.unid == unid }.forEach { it.isFavorite = false }
        units.postValue(unitsByTab.values.flatten())
    }

    /** The unit's row in its page's tab. */
    fun findUnitByPidAndUnid(pid: Long, unid: Long): UnitViewObject? =
        unitsByTab.filterKeys { it != favoritesTitle }.values.flatten().firstOrNull { it.pid == pid && it.unid == unid }

    fun getCurrentUnit(): UnitViewObject? = currentUnit

    /**
     * Null when prefsManager is unset, when nothing was saved, or when the saved unit has left the
     * catalogue.
     */
    fun getLastPlayedUnit(): UnitViewObject? =
        prefsManager?.getLastPlayed()?.let { (pid, unid) -> findUnitByPidAndUnid(pid, unid) }

    /**
     * Sets and publishes the current unit without touching any play state.
     */
    fun emitUnit(unit: UnitViewObject) {
        currentUnit = unit
        currentTrack.postValue(unit)
    }

    fun switchToUnit(unit: UnitViewObject) {
        // Compared by identity: a different object, even an equal one, is set to STOPPED before it
        // is replaced.
        if (currentUnit !== unit) currentUnit?.state = UnitVOState.STOPPED
        currentUnit = unit
        unit.state = UnitVOState.LOADING
        currentTrack.postValue(unit)
        // Musician streams are never saved as last played.
        if (!unit.isMusicianStream) prefsManager?.setLastPlayed(unit.pid, unit.unid)
    }

    fun stopCurrentUnit(): UnitViewObject? = currentUnit?.apply { state = UnitVOState.STOPPED }

    fun pauseCurrentUnit() {
        currentUnit?.state = UnitVOState.PAUSE
    }

    fun playCurrentUnit(): UnitViewObject? = currentUnit?.apply { state = UnitVOState.PLAYING }

    fun isCurrentUnitPlaying(): Boolean = currentUnit?.state == UnitVOState.PLAYING

    /**
     * True only when the flag was set and has just been cleared.
     */
    fun clearUpdatingState(unit: UnitViewObject): Boolean {
        if (!unit.isUpdating) return false
        unit.isUpdating = false
        return true
    }

    fun setConfigUnit(unid: String, name: String?, pid: String) {
        // Ids that do not parse become 0, which finds a row only if one has that pid and unid.
        configUnit = findUnitByPidAndUnid(pid.toLongOrNull() ?: 0L, unid.toLongOrNull() ?: 0L)
    }

    /**
     * The configured stream's channel wins; configUnit is the fallback.
     */
    fun findUnitForStream(config: ConfigInteractor): UnitViewObject? =
        config.getConfiguredStream(config.loadConfigSync()).channel ?: configUnit

    /**
     * Without a configured channel, falls back to the first unit of the first page, returned as
     * its row in that page's tab. The result is null when there are no pages or the first page is
     * empty.
     */
    fun findUnitForConfig(config: StreamConfig, configCache: HashMap<String, String>): UnitViewObject? =
        config.getConfiguredStream(configCache).channel ?: pages.firstOrNull()?.units?.firstOrNull()?.let {
            findUnitByPidAndUnid(pages.first().pid, it.unid)
        }

    /**
     * Only tells whether the catalogue has a row with these ids; ids that do not parse become -1.
     */
    fun openDeepLink(sid: String, unid: String, pid: String): Boolean =
        findUnitByPidAndUnid(pid.toLongOrNull() ?: -1L, unid.toLongOrNull() ?: -1L) != null

    fun setWeight(weight: LocalWeight) {
        localWeight = weight
    }

    fun getLocalWeight(): LocalWeight = localWeight

    /** Seconds of the unit's stream before the next one is mixed in: the catalogue's limit, else 360. */
    fun getUnitLimit(metadata: MediaMetadataCompat): Long =
        pages.firstOrNull { it.pid == metadata.getLong(MetadataSelector.KEY_PID) }
            ?.units?.firstOrNull { it.unid == metadata.getLong(MetadataSelector.KEY_UNID) }
            ?.limit?.takeIf { it > 0 } ?: 360L
}
