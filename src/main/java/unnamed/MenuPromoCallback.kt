package unnamed

import com.pelsaza.mubert.presentation.fragments.FragmentSingleCategory

/** The promo code asked for before the menu was applied: the menu opens. */
class MenuPromoCallback(private val fragment: FragmentSingleCategory) : () -> Unit {

    override fun invoke() {
        (fragment.activity as? FragmentSingleCategory.Listener)?.onMenuRequested("menu")
    }
}
