/*
 * Base for screens that need a large-screen check or a Back handler bound to the fragment's
 * lifecycle, plus an empty hook for dropping cached views.
 */
package com.pelsaza.mubert.presentation.fragments

import android.content.res.Configuration
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

abstract class BaseFragment : SimpleBaseFragment() {

    open fun clearViewCache() {}

    /**
     * Only the masked size is compared, so LARGE (3) and XLARGE (4) count and NORMAL (2) does not.
     */
    fun isLargeScreen(): Boolean =
        resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE

    fun addCallback(callback: OnBackPressedCallback) {
        // Bound to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }
}
