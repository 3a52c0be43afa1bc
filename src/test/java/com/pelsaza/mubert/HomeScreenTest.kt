package com.pelsaza.mubert

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pelsaza.mubert.presentation.fragments.EmptyFavesFragmentSimple
import com.pelsaza.mubert.presentation.fragments.FragmentSingleCategory
import com.pelsaza.mubert.presentation.fragments.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeScreenTest {

    private fun FragmentActivity.home() = supportFragmentManager.findFragmentByTag("MainFragment") as MainFragment?

    private fun FragmentActivity.tabs(): List<String> {
        val tabs = home()?.getTabLayout() as TabLayout? ?: return emptyList()
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    private fun FragmentActivity.shownUnits(): List<String> {
        val pager = home()!!.getViewPager()!!
        val page = home()!!.childFragmentManager.fragments
            .filterIsInstance<FragmentSingleCategory>()
            .first { it.arguments!!.getInt("fragment_position") == pager.currentItem }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .flatMap { row -> texts(row) }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun splashThenHomeWithTheServersPagesInTabs() {
        val activity = TestApp.launch()
        assertTrue(TestApp.runUntil { activity.tabs().size == 4 && activity.shownUnits().isNotEmpty() })
        assertEquals(listOf("Favorites", "Focus", "Relax", "Sleep"), activity.tabs())
        assertEquals(listOf("Random", "Deep Work", "Coding", "Study"), activity.shownUnits())

        activity.home()!!.getViewPager()!!.currentItem = 2
        assertTrue(TestApp.runUntil { activity.shownUnits() == listOf("Calm", "Nature", "Lounge") })
    }

    @Test
    fun emptyFavouritesTabShowsTheEmptyFavouritesScreen() {
        val activity = TestApp.launch()
        assertTrue(TestApp.runUntil { activity.tabs().size == 4 })
        activity.home()!!.getViewPager()!!.currentItem = 0
        assertTrue(TestApp.runUntil {
            activity.home()!!.childFragmentManager.fragments.filterIsInstance<FragmentSingleCategory>()
                .any { page -> page.childFragmentManager.fragments.any { it is EmptyFavesFragmentSimple && it.isVisible } }
        })
    }

    @Test
    fun unreachableServerShowsBadConnection() {
        TestApp.withServerDown {
            val activity = TestApp.launch()
            assertTrue(TestApp.runUntil { ShadowToast.getTextOfLatestToast() == "Bad internet connection" })
            assertTrue(activity.home() != null || activity.tabs().isEmpty())
        }
    }
}
