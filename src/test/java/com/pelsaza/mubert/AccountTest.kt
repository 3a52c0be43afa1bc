/*
 * Robolectric tests of signing in, the account and profile screens, logging out, removing an
 * account and deleting favourites, run against TestApp's server. signIn drives SignInActivity
 * through its e-mail and password steps and returns once the preferences hold the new profile.
 * Most tests then open the main screen with TestApp.launch and reach the account screen through
 * settings. Each wait goes through TestApp.runUntil, whose result is asserted. When the condition
 * is always false, runUntil simply waits out its limit. The server's own state (its sessions,
 * accounts and favourite unids) is checked beside the app's.
 */
package com.pelsaza.mubert

import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelsaza.mubert.presentation.ProfileActivity
import com.pelsaza.mubert.presentation.SignInActivity
import com.pelsaza.mubert.presentation.fragments.AccountFragment
import com.pelsaza.mubert.presentation.fragments.DeleteFragment
import com.pelsaza.mubert.presentation.fragments.EmptyFavesFragmentSimple
import com.pelsaza.mubert.presentation.fragments.EnterPasswordActivity
import com.pelsaza.mubert.presentation.fragments.FragmentSingleCategory
import com.pelsaza.mubert.presentation.fragments.LoginPasswordFragment
import com.pelsaza.mubert.presentation.fragments.MainFragment
import com.pelsaza.mubert.presentation.fragments.RemoveUserFragment
import com.pelsaza.mubert.presentation.fragments.SettingsFragment
import com.pelsaza.mubert.presentation.fragments.SignUpFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.ServiceLocator
import java.util.UUID

/**
 * The qualifiers fix a 360x640 dp xhdpi screen, so the lists lay out the rows that the tests read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AccountTest {

    /**
     * These are getters, so each use reads the current server and preferences rather than ones
     * captured when the test was built.
     */
    private val server get() = TestApp.server
    private val prefs get() = ServiceLocator.prefsManager

    /** Makes an account and signs in to it through the sign-in screens; returns the e-mail. */
    private fun signIn(): String {
        // A random e-mail makes each call create a fresh account, even if the server already holds
        // accounts made earlier.
        val email = "user-${UUID.randomUUID().toString().take(8)}@example.com"
        server.addAccount(email, "secret12")
        val activity = Robolectric.buildActivity(SignInActivity::class.java,
            SignInActivity.createIntent(RuntimeEnvironment.getApplication(), null)).setup().get()
        activity.findViewById<TextView>(R.id.et_email).text = email
        activity.findViewById<View>(R.id.bt_next).performClick()
        // The password field exists only once LoginPasswordFragment is resumed, so the text is
        // typed after this wait.
        assertTrue(TestApp.runUntil { activity.supportFragmentManager.fragments.any { it is LoginPasswordFragment && it.isResumed } })
        activity.findViewById<TextView>(R.id.et_password).text = "secret12"
        activity.findViewById<View>(R.id.bt_next).performClick()
        // Sign-in counts as done when the stored profile carries this e-mail, whatever screen is
        // shown at that moment.
        assertTrue(TestApp.runUntil { prefs.getProfile()?.email == email })
        return email
    }

    /**
     * The fragment in the main container; tests compare its type to tell which screen is up.
     */
    private fun FragmentActivity.shown() = supportFragmentManager.findFragmentById(R.id.frame_fragment)

    /**
     * Null until a MainFragment has been added under this tag.
     */
    private fun FragmentActivity.home() = supportFragmentManager.findFragmentByTag("MainFragment") as MainFragment?

    private fun FragmentActivity.atHome() = TestApp.runUntil { shown() is MainFragment && home()?.view != null }

    /**
     * The always-false condition makes runUntil wait out its limit of 1, giving the work started
     * by the click time to run before the next check.
     */
    private fun FragmentActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        TestApp.runUntil(1) { false }
    }

    /**
     * Opens settings from the home screen and returns the list's laid-out children, so only rows
     * that are attached are returned.
     */
    private fun FragmentActivity.settingsRows(): List<TextView> {
        assertTrue(TestApp.runUntil { findViewById<View>(R.id.iv_settings) != null })
        findViewById<View>(R.id.iv_settings).performClick()
        assertTrue(TestApp.runUntil { shown() is SettingsFragment })
        val list = findViewById<RecyclerView>(R.id.rv_settings)
        // This wait isn't asserted; with no rows the result is empty, and a caller's first() then
        // throws.
        TestApp.runUntil { list.childCount > 0 }
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    /**
     * Chooses the row by its text, not its position, and returns once the account screen has a
     * view.
     */
    private fun FragmentActivity.openAccount() {
        settingsRows().first { it.text == "Account" }.performClick()
        assertTrue(TestApp.runUntil { shown() is AccountFragment && shown()!!.view != null })
    }

    private fun FragmentActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The favourites tab's page. */
    private fun FragmentActivity.favourites(): FragmentSingleCategory? = home()?.childFragmentManager?.fragments
        ?.filterIsInstance<FragmentSingleCategory>()?.firstOrNull { it.arguments!!.getInt("fragment_position") == 0 && it.view != null }

    /**
     * Empty while the favourites page or its list isn't there yet, so callers can wait on it with
     * runUntil.
     */
    private fun FragmentActivity.favouriteRows(): List<View> {
        val list = favourites()?.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * For a signed-in user, "Account" is the first settings row. Back from the account screen
     * returns to settings, not home.
     */
    @Test
    fun theAccountEntryShowsTheSignedInEmail() {
        val email = signIn()
        val activity = TestApp.launch()
        val account = activity.settingsRows().first()
        assertEquals("Account", account.text.toString())
        account.performClick()
        assertTrue(TestApp.runUntil { activity.shown() is AccountFragment && activity.shown()!!.view != null })
        assertEquals(email, activity.text(R.id.tv_email))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_logout).visibility)

        activity.click(R.id.iv_back)
        assertTrue(TestApp.runUntil { activity.shown() is SettingsFragment })
    }

    /**
     * For a guest, the e-mail is empty, the password row invites sign-up and log out is hidden.
     * The click is checked only through Robolectric's record of the next started activity.
     */
    @Test
    fun aGuestsAccountScreenShowsTheSignUpPromptWhichOpensTheSignIn() {
        val activity = TestApp.launch()
        activity.openAccount()
        assertEquals("", activity.text(R.id.tv_email))
        assertEquals("Sign up or sign in", activity.text(R.id.tv_password))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_logout).visibility)
        activity.click(R.id.tv_password)
        assertEquals(EnterPasswordActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * A favourite is added on the server and must reach unitsManager before log out. Its clearing
     * afterwards then shows that logging out empties the local favourites.
     */
    @Test
    fun logOutOnTheAccountScreenEndsTheServerSessionAndForgetsTheProfile() {
        signIn()
        val token = prefs.getAccessToken()
        assertTrue(server.hasSession(token))
        server.addFavorite(token, 2, 1)
        val activity = TestApp.launch()
        assertTrue(TestApp.runUntil { ServiceLocator.unitsManager.getFavoriteUnits().size == 1 })
        activity.openAccount()
        activity.click(R.id.tv_logout)

        // Log out is checked on both sides: the profile and token leave the preferences, and the
        // server drops the session, before home is shown.
        assertTrue(TestApp.runUntil { prefs.getProfile() == null })
        assertFalse(server.hasSession(token))
        assertNull(prefs.getAccessToken())
        assertTrue(activity.atHome())
        assertTrue(TestApp.runUntil { ServiceLocator.unitsManager.getFavoriteUnits().isEmpty() })
    }

    /**
     * The settings "Log out" row must give the same result as the account screen's log out.
     */
    @Test
    fun theSettingsLogOutEntryLogsOut() {
        signIn()
        val token = prefs.getAccessToken()
        val activity = TestApp.launch()
        activity.settingsRows().first { it.text == "Log out" }.performClick()
        assertTrue(TestApp.runUntil { prefs.getProfile() == null && activity.shown() is MainFragment })
        assertFalse(server.hasSession(token))
    }

    /**
     * ProfileActivity finishes itself after log out, so isFinishing is the condition waited on.
     */
    @Test
    fun afterASignInTheProfileScreenShowsTheAccountAndLogsOut() {
        val email = signIn()
        val token = prefs.getAccessToken()
        val activity = Robolectric.buildActivity(ProfileActivity::class.java,
            ProfileActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        assertTrue(TestApp.runUntil { activity.shown()?.view != null })
        assertEquals(email, activity.text(R.id.tv_email))
        activity.click(R.id.tv_logout)
        assertTrue(TestApp.runUntil { activity.isFinishing })
        assertNull(prefs.getProfile())
        assertFalse(server.hasSession(token))
    }

    /**
     * While withServerDown is in effect the log out request cannot reach the server, and the
     * stored profile must stay as it was.
     */
    @Test
    fun logOutWithTheServerUnreachableKeepsTheProfile() {
        val email = signIn()
        val activity = TestApp.launch()
        activity.openAccount()
        TestApp.withServerDown {
            activity.click(R.id.tv_logout)
            // No state change marks the failed request, so the test waits out a limit of 3 before
            // checking.
            TestApp.runUntil(3) { false }
        }
        assertEquals(email, prefs.getProfile()?.email)
    }

    /**
     * Answering no returns to the account screen and leaves the account on the server. The second
     * attempt shows that yes removes the account, ends the session, clears the token and returns
     * home.
     */
    @Test
    fun removeAccountNoGoesBackAndYesRemovesTheAccountOnTheServerAndLogsOut() {
        val email = signIn()
        val token = prefs.getAccessToken()
        val activity = TestApp.launch()
        activity.openAccount()
        activity.click(R.id.tv_remove)
        assertTrue(TestApp.runUntil { activity.shown() is RemoveUserFragment })
        assertEquals("Do you want to remove your account? Your favorites will be lost.", activity.text(R.id.tv_title))

        activity.click(R.id.bt_no)
        assertTrue(TestApp.runUntil { activity.shown() is AccountFragment })
        assertTrue(server.hasAccount(email))

        activity.click(R.id.tv_remove)
        assertTrue(TestApp.runUntil { activity.shown() is RemoveUserFragment })
        activity.click(R.id.bt_yes)
        assertTrue(TestApp.runUntil { !server.hasAccount(email) && prefs.getProfile() == null })
        assertFalse(server.hasSession(token))
        assertNull(prefs.getAccessToken())
        assertTrue(activity.atHome())
    }

    @Test
    fun deletingTheLastFavouriteThroughItsBucketRemovesItOnTheServerAndShowsTheEmptyScreen() {
        val email = signIn()
        // The favourite's unid is 2, which is what favoriteUnids reports for it below.
        server.addFavorite(prefs.getAccessToken(), 1, 2)
        val activity = TestApp.launch()
        assertTrue(TestApp.runUntil { activity.favouriteRows().isNotEmpty() })
        assertEquals("Deep Work", activity.favouriteRows().single().findViewById<TextView>(R.id.tv_category_name).text.toString())

        activity.favouriteRows().single().findViewById<View>(R.id.iv_bucket).performClick()
        assertTrue(TestApp.runUntil { activity.shown() is DeleteFragment && activity.shown()!!.view != null })
        assertEquals("Remove from your favorites Deep Work?", activity.text(R.id.tv_title))
        activity.click(R.id.bt_no)
        assertTrue(activity.atHome())
        // Answering no leaves the server's list as it was: still only unid 2.
        assertEquals(listOf(2L), server.favoriteUnids(email))

        // After returning home the list is laid out again, so the test waits for the row before
        // tapping its bucket again.
        assertTrue(TestApp.runUntil { activity.favouriteRows().size == 1 })
        activity.favouriteRows().single().findViewById<View>(R.id.iv_bucket).performClick()
        assertTrue(TestApp.runUntil { activity.shown() is DeleteFragment && activity.shown()!!.view != null })
        activity.click(R.id.bt_yes)
        assertTrue(TestApp.runUntil { server.favoriteUnids(email).isEmpty() })
        assertTrue(activity.atHome())
        // Once the last favourite is gone, the page shows EmptyFavesFragmentSimple. For a
        // signed-in user it has the browse hint and no create-account button.
        assertTrue(TestApp.runUntil {
            activity.favourites()?.childFragmentManager?.fragments?.any { it is EmptyFavesFragmentSimple && it.isVisible } == true
        })
        val empty = activity.favourites()!!.childFragmentManager.fragments.filterIsInstance<EmptyFavesFragmentSimple>().first().requireView()
        assertEquals("Browse the channels and add the ones you like to your favorites.", empty.findViewById<TextView>(R.id.empty_text).text.toString())
        assertEquals(View.GONE, empty.findViewById<View>(R.id.bt_create_acc).visibility)
    }

    @Test
    fun aTapOnABucketWhileTheFavouritesRefreshIsIgnored() {
        signIn()
        server.addFavorite(prefs.getAccessToken(), 1, 2)
        val activity = TestApp.launch()
        assertTrue(TestApp.runUntil { activity.favouriteRows().isNotEmpty() })

        // the list refreshes, as on each playback state the activity hands on; the tap comes before its next layout
        activity.favourites()!!.updatePlaybackState(PlaybackStateCompat.Builder()
            .setState(PlaybackStateCompat.STATE_PAUSED, 0, 1f).build())
        // This tap comes right after updatePlaybackState, before the list's next layout, and must
        // not open DeleteFragment. After the wait, the same tap does open it.
        activity.favouriteRows().single().findViewById<View>(R.id.iv_bucket).performClick()
        TestApp.runUntil(1) { false }
        assertTrue(activity.shown() is MainFragment)

        activity.favouriteRows().single().findViewById<View>(R.id.iv_bucket).performClick()
        assertTrue(TestApp.runUntil { activity.shown() is DeleteFragment })
    }

    @Test
    fun deletingAFavouriteWithTheServerUnreachableKeepsItWithAMessage() {
        signIn()
        server.addFavorite(prefs.getAccessToken(), 1, 2)
        val activity = TestApp.launch()
        assertTrue(TestApp.runUntil { activity.favouriteRows().isNotEmpty() })
        TestApp.withServerDown {
            activity.favouriteRows().single().findViewById<View>(R.id.iv_bucket).performClick()
            assertTrue(TestApp.runUntil { activity.shown() is DeleteFragment && activity.shown()!!.view != null })
            activity.click(R.id.bt_yes)
            // The failure shows as a toast, read through ShadowToast. Afterwards the favourite is
            // still held in unitsManager.
            assertTrue(TestApp.runUntil { ShadowToast.getTextOfLatestToast() == "Something went wrong. Please try again." })
        }
        assertTrue(activity.atHome())
        assertEquals(1, ServiceLocator.unitsManager.getFavoriteUnits().size)
    }

    /**
     * For a guest the empty favourites page offers an account. Its button opens SignUpFragment,
     * which is found by its tag.
     */
    @Test
    fun theEmptyFavouritesScreenOffersAGuestTheSignUp() {
        val activity = TestApp.launch()
        assertTrue(TestApp.runUntil {
            activity.favourites()?.childFragmentManager?.fragments?.any { it is EmptyFavesFragmentSimple && it.view != null } == true
        })
        val empty = activity.favourites()!!.childFragmentManager.fragments.filterIsInstance<EmptyFavesFragmentSimple>().first().requireView()
        assertEquals("Create an account to keep track of your favorite channels.", empty.findViewById<TextView>(R.id.empty_text).text.toString())
        empty.findViewById<View>(R.id.bt_create_acc).performClick()
        assertTrue(TestApp.runUntil { activity.supportFragmentManager.findFragmentByTag(SignUpFragment.TAG) != null })
    }
}
