package com.pelsaza.mubert.analitycs

import timber.log.Timber

/** The app's analytics events and their parameters; no analytics service is connected, so events are only logged. */
object MubertAnalytics {

    /** Where a sign-up was started from. */
    enum class RegistrationSource { REG_FROM_FAVES }

    enum class TimerMode { TIMER_STANDARD, TIMER_FADEOUT }

    /**
     * Logs, for example, "timer_start TIMER_FADEOUT 900 s" under the "Analytics" tag.
     */
    fun trackTimerStart(seconds: Int, mode: TimerMode) = Timber.tag("Analytics").d("timer_start $mode $seconds s")
}
