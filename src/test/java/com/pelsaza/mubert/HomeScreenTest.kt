/*
 * Checks the home screen built from the test server's pages: MainFragment's tabs, the unit rows of
 * the page its ViewPager shows, the empty favourites screen, observer counts after visiting
 * settings, a tap during a list refresh, and the message for an unreachable server. Screens are
 * found through fragment managers, by MainFragment's tag and by each FragmentSingleCategory's
 * fragment_position argument. Row texts are read from the laid-out children of the page's
 * RecyclerView. Each test launches with TestApp.launch and polls with runUntil, since the pages
 * arrive asynchronously.
 */
package com.pelsaza.mubert

import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pelsaza.mubert.models.PlayerViewModel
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
import unnamed.Settings

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeScreenTest {

    /**
     * Null while no fragment has the MainFragment tag, so callers can poll before the home screen
     * appears.
     */
    private fun FragmentActivity.home() = supportFragmentManager.findFragmentByTag("MainFragment") as MainFragment?

    private fun FragmentActivity.tabs(): List<String> {
        // An empty list until home() exists, so runUntil can poll the tab count from launch.
        val tabs = home()?.getTabLayout() as TabLayout? ?: return emptyList()
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    private fun FragmentActivity.shownUnits(): List<String> {
        val pager = home()!!.getViewPager()!!
        // Picks the page fragment whose fragment_position matches the pager's current item, since
        // the child manager can also hold neighbouring pages.
        val page = home()!!.childFragmentManager.fragments
            .filterIsInstance<FragmentSingleCategory>()
            .first { it.arguments!!.getInt("fragment_position") == pager.currentItem }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Only rows the RecyclerView has laid out are its children, so this lists the shown rows'
        // texts in order.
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
        // Waits for both the four tabs and rows on the current page, since each can appear without
        // the other.
        assertTrue(TestApp.runUntil { activity.tabs().size == 4 && activity.shownUnits().isNotEmpty() })
        assertEquals(listOf("Favorites", "Focus", "Relax", "Sleep"), activity.tabs())
        assertEquals(listOf("Random", "Deep Work", "Coding", "Study"), activity.shownUnits())

        // Index 2 of the tabs listed above is Relax.
        activity.home()!!.getViewPager()!!.currentItem = 2
        assertTrue(TestApp.runUntil { activity.shownUnits() == listOf("Calm", "Nature", "Lounge") })
    }

    @Test
    fun emptyFavouritesTabShowsTheEmptyFavouritesScreen() {
        val activity = TestApp.launch()
        assertTrue(TestApp.runUntil { activity.tabs().size == 4 })
        // Page 0 is Favorites; with no favourites it must host a visible EmptyFavesFragmentSimple.
        activity.home()!!.getViewPager()!!.currentItem = 0
        assertTrue(TestApp.runUntil {
            activity.home()!!.childFragmentManager.fragments.filterIsInstance<FragmentSingleCategory>()
                .any { page -> page.childFragmentManager.fragments.any { it is EmptyFavesFragmentSimple && it.isVisible } }
        })
    }

    /** The number of observers a LiveData keeps. */
    private fun LiveData<*>.observers(): Int {
        // Reads LiveData's private mObservers map by reflection, because LiveData exposes no
        // count; the map's size is the number of registered observers.
        val field = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
        return (field.get(this) as androidx.arch.core.internal.SafeIterableMap<*, *>).size()
    }

    @Test
    fun returningFromTheSettingsKeepsOneEmptyFavouritesScreenAndOneObserverOfEachState() {
        val activity = TestApp.launch()
        val favourites = { activity.home()?.childFragmentManager?.fragments?.filterIsInstance<FragmentSingleCategory>()
            ?.firstOrNull { it.arguments!!.getInt("fragment_position") == 0 && it.view != null } }
        val empties = { favourites()!!.childFragmentManager.fragments.filterIsInstance<EmptyFavesFragmentSimple>().size }
        assertTrue(TestApp.runUntil { favourites()?.isResumed == true && empties() == 1 })
        val player = ViewModelProvider(activity).get(PlayerViewModel::class.java)
        // These LiveData objects are not owned by the home fragment, so an observer added on
        // return without the old one being removed would raise their counts.
        val states = listOf(player.viewState(), player.favoriteState(), Settings.currentTrack())
        val before = states.map { it.observers() }

        // Done twice so that anything added on each return would build up and show in the counts.
        repeat(2) {
            activity.home()!!.getSettingsButton()!!.performClick()
            // Settings counts as open once home is gone or has no view.
            assertTrue(TestApp.runUntil { activity.home() == null || activity.home()!!.view == null })
            activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(TestApp.runUntil { activity.home()?.isResumed == true && favourites()?.isResumed == true })
        }
        // Lets pending fragment work settle before counting.
        TestApp.runUntil(1) { false }
        assertEquals(1, empties())
        assertEquals(before, states.map { it.observers() })
    }

    @Test
    fun aTapOnTheSecretUnitWhileTheListRefreshesIsIgnored() {
        val activity = TestApp.launch()
        assertTrue(TestApp.runUntil { activity.tabs().size == 4 })
        activity.home()!!.getViewPager()!!.currentItem = 3
        assertTrue(TestApp.runUntil { activity.shownUnits().contains("Night Secret") })
        val page = activity.home()!!.childFragmentManager.fragments.filterIsInstance<FragmentSingleCategory>()
            .first { it.arguments!!.getInt("fragment_position") == 3 }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val secret = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Night Secret") }

        // the list refreshes, as on each playback state the activity hands on; the tap comes before its next layout
        page.updatePlaybackState(PlaybackStateCompat.Builder()
            .setState(PlaybackStateCompat.STATE_PAUSED, 0, 1f).build())
        // This row view was taken before the refresh, and a tap on it must not open the onboarding
        // screen.
        secret.performClick()
        TestApp.runUntil(1) { false }
        assertTrue(activity.supportFragmentManager.findFragmentByTag("FragmentOnBoarding") == null)

        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Night Secret") }.performClick()
        // A row looked up again after the refresh does open FragmentOnBoarding, so the ignored tap
        // was due to the refresh, not the row.
        assertTrue(TestApp.runUntil { activity.supportFragmentManager.findFragmentByTag("FragmentOnBoarding") != null })
    }

    @Test
    fun unreachableServerShowsBadConnection() {
        // The launch runs inside withServerDown, so its requests to the server fail.
        TestApp.withServerDown {
            val activity = TestApp.launch()
            assertTrue(TestApp.runUntil { ShadowToast.getTextOfLatestToast() == "Bad internet connection" })
            // Either outcome is accepted: the home screen is present, or no tabs are shown.
            assertTrue(activity.home() != null || activity.tabs().isEmpty())
        }
    }
}
