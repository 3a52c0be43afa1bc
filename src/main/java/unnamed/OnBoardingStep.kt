package unnamed

/** The onboarding's pages: the first-run tour (STEP_1..4) and the tour opened from the menu (STEP_1_V2..4_V2). */
enum class OnBoardingStep {
    STEP_1, STEP_2, STEP_3, STEP_4, STEP_1_V2, STEP_2_V2, STEP_3_V2, STEP_4_V2
}

/** What the onboarding pager does or shows: a step (by its position), or the end of the onboarding. */
sealed class OnBoardingEvent {
    data class Step(val position: Int) : OnBoardingEvent()
    object Finish : OnBoardingEvent()
}

/** The host of the onboarding: told when the user has gone through it. */
interface OnBoardingListener {
    fun onBoardingCompleted()
}
