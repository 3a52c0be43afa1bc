/*
 * Robolectric UI tests that drive the settings screen through real clicks. Each test launches the
 * app with TestApp, opens settings from the home icon, and then finds list rows by their visible
 * text. The helpers must run in the order launch, openSettings, then rows or click. After each
 * click the main looper runs for a second, so fragment transactions and started intents settle
 * before the assertions. Started activities are popped from the application shadow one at a time,
 * so each link check reads the intent its own click produced.
 */
package com.pelsaza.mubert

import android.content.Intent
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelsaza.mubert.presentation.fragments.AboutFragment
import com.pelsaza.mubert.presentation.fragments.GeneralFragment
import com.pelsaza.mubert.presentation.fragments.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingsTest {

    /**
     * The fragment currently in the main container; every navigation step is checked through it.
     */
    private fun FragmentActivity.shown() = supportFragmentManager.findFragmentById(R.id.frame_fragment)

    private fun FragmentActivity.openSettings() {
        // The home layout is built after launch, so the icon is waited for first; performClick on
        // a missing view would throw.
        assertTrue(TestApp.runUntil { findViewById<View>(R.id.iv_settings) != null })
        findViewById<View>(R.id.iv_settings).performClick()
        assertTrue(TestApp.runUntil { shown() is SettingsFragment })
    }

    /**
     * Only rows the RecyclerView has attached are returned, and each is cast to TextView, so a row
     * view of another type makes the cast throw.
     */
    private fun FragmentActivity.rows(listId: Int): List<TextView> {
        val list = findViewById<RecyclerView>(listId)
        // The result of this wait is not checked: if no row binds within ten seconds, an empty
        // list comes back and the caller fails later.
        TestApp.runUntil { list.childCount > 0 }
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    private fun FragmentActivity.click(listId: Int, text: String) {
        // first throws NoSuchElementException when no attached row has exactly this text.
        rows(listId).first { it.text == text }.performClick()
        // The condition is never true, so this just runs the looper for one second of real time,
        // letting the click's transaction or startActivity finish.
        TestApp.runUntil(1) { false }
    }

    /**
     * Pops the oldest intent the application recorded as started; the next call returns the one
     * after it, or null when none is left.
     */
    private fun FragmentActivity.nextIntent(): Intent = shadowOf(application).nextStartedActivity

    @Test
    fun settingsListsTheResidentEntriesAndEachOpensItsScreenOrLink() {
        val activity = TestApp.launch()
        activity.openSettings()
        // Both the labels and their order are fixed, and all eight must be attached at once on the
        // fixed 360x640dp screen.
        assertEquals(listOf("Account", "General", "About", "Promo code", "Rate the app", "Share the app", "Contact support", "Log out"),
            activity.rows(R.id.rv_settings).map { it.text.toString() })

        activity.click(R.id.rv_settings, "General")
        // No extra wait is needed here because click already ran the looper.
        assertTrue(activity.shown() is GeneralFragment)
        // Back on a sub-screen returns to settings, not to home.
        activity.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(TestApp.runUntil { activity.shown() is SettingsFragment })

        activity.click(R.id.rv_settings, "About")
        assertTrue(activity.shown() is AboutFragment)
        activity.click(R.id.rv_about, "Privacy policy")
        // The opened link must equal the string resource, so a change to the resource keeps this
        // test in step.
        assertEquals(activity.getString(R.string.privacy_policy_link), activity.nextIntent().data.toString())
        activity.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(TestApp.runUntil { activity.shown() is SettingsFragment })

        // These three entries stay on the settings screen, so they are clicked in a row with no
        // back press, and each assertion consumes its own intent.
        activity.click(R.id.rv_settings, "Rate the app")
        assertEquals("market://details?id=com.pelsaza.mubert", activity.nextIntent().data.toString())
        activity.click(R.id.rv_settings, "Share the app")
        assertEquals(Intent.ACTION_CHOOSER, activity.nextIntent().action)
        activity.click(R.id.rv_settings, "Contact support")
        assertEquals("mailto:support@mubert.com", activity.nextIntent().data.toString())

        activity.findViewById<View>(R.id.iv_back).performClick()
        // Back from settings itself must leave the home fragment, found by its tag, visible again.
        assertTrue(TestApp.runUntil { activity.supportFragmentManager.findFragmentByTag("MainFragment")?.isVisible == true })
    }

    @Test
    fun generalSwitchesPersistAcrossARestart() {
        val activity = TestApp.launch()
        activity.openSettings()
        activity.click(R.id.rv_settings, "General")
        // One click turns background playback off from its default on state; the notification
        // switch is left untouched.
        activity.findViewById<Switch>(R.id.sw_background).performClick()
        assertTrue(!activity.findViewById<Switch>(R.id.sw_background).isChecked)
        assertTrue(activity.findViewById<Switch>(R.id.sw_notification).isChecked)

        // A fresh activity reads the same stored preferences, so the states set above must show up
        // again here.
        val again = TestApp.launch()
        again.openSettings()
        again.click(R.id.rv_settings, "General")
        assertTrue(!again.findViewById<Switch>(R.id.sw_background).isChecked)
        assertTrue(again.findViewById<Switch>(R.id.sw_notification).isChecked)
    }
}
