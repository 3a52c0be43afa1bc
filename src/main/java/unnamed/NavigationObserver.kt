package unnamed

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelsaza.mubert.models.NavigationViewModel
import com.pelsaza.mubert.presentation.fragments.MainFragment

/** Back on the home screen: the tab of the selected unit is shown again, and the unit with it. */
class NavigationObserver(private val fragment: MainFragment) : Observer<NavigationTarget?> {

    override fun onChanged(value: NavigationTarget?) {
        if (value != NavigationTarget.TO_MAIN) return
        val activity = fragment.activity ?: return
        val viewPager = fragment.getViewPager() ?: return
        ViewModelProvider(activity).get(NavigationViewModel::class.java)
            .selectCategory(viewPager) { unit -> fragment.showUnit(unit, false, false) }
    }
}
