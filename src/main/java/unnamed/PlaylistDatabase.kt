package unnamed

import androidx.lifecycle.Observer
import com.pelsaza.mubert.source.local.UnitsVOsManager
import com.pelsaza.mubert.source.local.data.UnitViewObject
import com.pelsaza.mubert.source.remote.data.MubertUnit
import com.pelsaza.mubert.source.remote.data.Page
import com.pelsaza.mubert.source.remote.data.Stream

/** The loaded catalogue as the deep-link resolver reads it. */
class PlaylistDatabase(private val unitsManager: UnitsVOsManager) {

    fun findPage(pageId: String): Page? = unitsManager.pages.firstOrNull { it.pid.toString() == pageId }

    fun getPageIds(): List<String> = unitsManager.pages.map { it.pid.toString() }

    fun getUnits(pid: Long): List<MubertUnit>? = unitsManager.pages.firstOrNull { it.pid == pid }?.units

    fun getRandomStreams(): List<Stream> = unitsManager.pages
        .flatMap { it.units }
        .filter { it.type == MubertUnit.UnitType.RANDOM }
        .flatMap { it.streams }

    /** Runs [action] once the catalogue is loaded: at once if it is, else when the units store gets it. */
    fun whenLoaded(action: () -> Unit) {
        if (unitsManager.pages.isNotEmpty()) return action()
        unitsManager.units.observeForever(object : Observer<List<UnitViewObject>> {
            override fun onChanged(value: List<UnitViewObject>) {
                unitsManager.units.removeObserver(this)
                action()
            }
        })
    }
}
