package unnamed

import com.pelsaza.mubert.source.local.UnitsVOsManager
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
}
