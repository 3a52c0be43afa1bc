package unnamed

import androidx.lifecycle.Observer
import com.pelsaza.mubert.presentation.adapters.CategoriesPagerAdapter
import com.pelsaza.mubert.presentation.fragments.MainFragment

/** The home data changed: a pager set up before the tab titles were there gets its tabs now. */
class ViewStateObserver(private val fragment: MainFragment) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        val viewPager = fragment.getViewPager() ?: return
        val adapter = viewPager.adapter as? CategoriesPagerAdapter ?: return
        if (adapter.updateDataSet()) {
            viewPager.currentItem = fragment.getCurrentTab()
        }
    }
}
