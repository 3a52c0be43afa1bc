package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelsaza.mubert.presentation.fragments.FragmentOnBoardingStep
import com.pelsaza.mubert.source.local.data.UnitViewObject

/** The onboarding pager's state: its steps, the step shown, and where Next, Skip and Back take the pager. */
class OnBoardingViewModel : ViewModel() {

    private val steps = MutableLiveData<Collection<FragmentOnBoardingStep>>()
    private val roundedButtonVisible = MutableLiveData<Boolean>()
    private val navigationEvent = MutableLiveData<OnBoardingEvent?>()
    private val currentState = MutableLiveData<OnBoardingEvent>()
    private val status = LoadStatus()
    private var count = 0
    private var current = 0

    fun steps(): LiveData<Collection<FragmentOnBoardingStep>> = steps

    /** Whether Next and the page dots show (from the second step on); else the Skip button does. */
    fun roundedButtonVisible(): LiveData<Boolean> = roundedButtonVisible

    fun navigationEvent(): LiveData<OnBoardingEvent?> = navigationEvent

    fun currentState(): LiveData<OnBoardingEvent> = currentState

    /** The track the menu's tour shows on its first step: the one now playing. */
    fun stepData(): LiveData<UnitViewObject> = Settings.currentTrack()

    fun statusLiveData(): LoadStatus = status

    fun setupSteps(openedFromMenu: Boolean) {
        val tour = if (openedFromMenu) OnBoardingStep.values().drop(4) else OnBoardingStep.values().take(4)
        count = tour.size
        current = 0
        navigationEvent.value = null
        steps.value = tour.map { FragmentOnBoardingStep.newInstance(it) }
        roundedButtonVisible.value = false
    }

    fun saveCurrentStep(position: Int) {
        current = position
        currentState.value = OnBoardingEvent.Step(position)
        roundedButtonVisible.value = position > 0
    }

    fun nextStep() {
        navigationEvent.postValue(if (current < count - 1) OnBoardingEvent.Step(current + 1) else OnBoardingEvent.Finish)
    }

    fun skip() {
        navigationEvent.postValue(OnBoardingEvent.Finish)
    }

    fun hasPreviousStep(): Boolean = current > 0

    fun previousStep() {
        navigationEvent.postValue(OnBoardingEvent.Step(current - 1))
    }

    /** Whether the tour's video has loaded. */
    class LoadStatus : MutableLiveData<Boolean>(false) {
        val isLoaded: Boolean
            get() = value == true
    }
}
