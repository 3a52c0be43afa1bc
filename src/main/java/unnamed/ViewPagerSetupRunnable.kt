package unnamed

import androidx.viewpager.widget.ViewPager
import com.pelsaza.mubert.presentation.adapters.CategoriesPagerAdapter
import com.pelsaza.mubert.presentation.fragments.MainFragment

/** Fills the home pager with one page per category, joins the tabs to it and keeps the tab shown. */
class ViewPagerSetupRunnable(private val fragment: MainFragment) : Runnable {

    override fun run() {
        if (!fragment.isAdded) return
        val viewPager = fragment.getViewPager() ?: return
        viewPager.adapter = CategoriesPagerAdapter(fragment.childFragmentManager)
        fragment.getTabLayout()?.setupWithViewPager(viewPager)
        viewPager.currentItem = fragment.getCurrentTab()
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                fragment.setCurrentTab(position)
            }
        })
    }
}
