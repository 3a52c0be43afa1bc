package com.pelsaza.mubert.analitycs

import unnamed.Logger

/** The app's analytics events; no analytics service is connected, so they are only logged. */
object MubertAnalytics {
    enum class TimerMode { TIMER_STANDARD, TIMER_FADEOUT }

    fun trackTimerStart(seconds: Int, mode: TimerMode) = Logger.tag("Analytics").debug("timer_start $mode $seconds s")
}
