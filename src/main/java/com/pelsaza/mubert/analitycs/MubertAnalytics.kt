package com.pelsaza.mubert.analitycs

/** The analytics' event parameters. */
object MubertAnalytics {

    /** Where a sign-up was started from. */
    enum class RegistrationSource { REG_FROM_FAVES }
}
