package com.pelsaza.mubert.presentation.fragments

import com.pelsaza.mubert.analitycs.MubertAnalytics

/** The category screen's host as the Java screens reach it. */
interface FragmentSingleCategorySimple {

    /** Opens a screen by its number ([REGISTRATION]: sign-up), telling where from. */
    interface Listener {
        fun navigateTo(screen: Int, source: MubertAnalytics.RegistrationSource)
    }

    companion object {
        const val REGISTRATION = 4
    }
}
