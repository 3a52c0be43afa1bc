package unnamed

import com.pelsaza.mubert.source.local.data.UnitViewObject

/** Navigation's view of the units store and the onboarding flag. */
object AppRepository {

    private val units get() = ServiceLocator.unitsManager

    fun savedUnit(): UnitViewObject? = units.getLastPlayedUnit()

    fun selectUnit(unit: UnitViewObject) = units.emitUnit(unit)

    fun completeOnBoarding() = ServiceLocator.prefsManager.setOnBoardingPassed(true)

    fun applyPendingPurchase() {
    }
}
