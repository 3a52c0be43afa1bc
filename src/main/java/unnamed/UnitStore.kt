package unnamed

import com.pelsaza.mubert.source.local.data.LocalWeight
import com.pelsaza.mubert.source.local.data.UnitViewObject

/** The home screen's view of the units store: units by "pid.unid" key, the current unit, the weight. */
object UnitStore {

    private val units get() = ServiceLocator.unitsManager

    fun unitKey(pageId: String, unid: String) = "$pageId.$unid"

    fun getUnit(key: String): UnitViewObject? {
        val (pid, unid) = key.split(".").map { it.toLongOrNull() ?: -1L }
        return units.findUnitByPidAndUnid(pid, unid)
    }

    fun getCurrentUnit(): UnitViewObject? = units.getCurrentUnit()

    fun setCurrentUnit(unit: UnitViewObject) = units.emitUnit(unit)

    fun setWeight(weight: LocalWeight) = units.setWeight(weight)
}
