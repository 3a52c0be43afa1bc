/*
 * Drives the promo-code screens against TestApp.server under Robolectric. Each test starts with a
 * signed-in account or with none, goes through settings into PromoCodeFragment, types a code and
 * presses apply. It then checks the alert text, the account's premium end date on the server,
 * Settings.isPremium, the settings rows, or the premium locks on home's first catalogue tab. Tests
 * call signedIn before TestApp.launch, so the token is stored before the app starts. The menu
 * variant takes a preset Settings.promoCode through SecretPromoCodeFragment and clears it in
 * finally.
 */
package com.pelsaza.mubert

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelsaza.mubert.presentation.fragments.FragmentSingleCategory
import com.pelsaza.mubert.presentation.fragments.MainFragment
import com.pelsaza.mubert.presentation.fragments.PromoCodeFragment
import com.pelsaza.mubert.presentation.fragments.SecretPromoCodeFragment
import com.pelsaza.mubert.presentation.fragments.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import unnamed.ServiceLocator
import unnamed.Settings
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PromoCodeTest {

    private val server get() = TestApp.server

    /**
     * One day in milliseconds, 86,400,000. It is a Long because 30 * day, which is 2,592,000,000,
     * already exceeds Int's range.
     */
    private val day = 24L * 60 * 60 * 1000

    /** A new account, signed in (its session cookie kept as the app keeps it); returns its e-mail. */
    private fun signedIn(): String {
        val email = "promo-${UUID.randomUUID().toString().take(8)}@example.com"
        server.addAccount(email, "secret1")
        ServiceLocator.prefsManager.setAccessToken(server.signIn(email))
        return email
    }

    private fun FragmentActivity.shown() = supportFragmentManager.findFragmentById(R.id.frame_fragment)

    private fun FragmentActivity.home() = supportFragmentManager.findFragmentByTag("MainFragment") as MainFragment?

    private fun FragmentActivity.settingsRows(): List<String> {
        val list = findViewById<RecyclerView>(R.id.rv_settings)
        TestApp.runUntil { list.childCount > 0 }
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    /** Home's settings button, then the settings' "Promo code" entry. */
    private fun FragmentActivity.openPromoCode() {
        assertTrue(TestApp.runUntil { findViewById<View>(R.id.iv_settings) != null })
        findViewById<View>(R.id.iv_settings).performClick()
        assertTrue(TestApp.runUntil { shown() is SettingsFragment })
        val list = findViewById<RecyclerView>(R.id.rv_settings)
        assertTrue(TestApp.runUntil { list.childCount > 0 })
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == "Promo code" }.performClick()
        assertTrue(TestApp.runUntil { shown() is PromoCodeFragment && shown()!!.view != null })
    }

    /**
     * The click does nothing while bt_apply is disabled, which the empty-field test relies on.
     */
    private fun FragmentActivity.apply(code: String) {
        findViewById<EditText>(R.id.et_promo).setText(code)
        findViewById<View>(R.id.bt_apply).performClick()
    }

    /**
     * Returns the message of the latest dialog only while it is still showing.
     * android.R.id.message is the message view of a platform AlertDialog.
     */
    private fun alertText(): String? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** The premium locks of the units of the home's first catalogue tab (Focus: Random, Deep Work, Coding, Study). */
    private fun FragmentActivity.focusLocks(): Map<String, Boolean> {
        val home = home()!!
        home.getViewPager()!!.currentItem = 1
        var locks = emptyMap<String, Boolean>()
        TestApp.runUntil {
            val page = home.childFragmentManager.fragments.filterIsInstance<FragmentSingleCategory>()
                .firstOrNull { it.arguments!!.getInt("fragment_position") == 1 && it.view != null } ?: return@runUntil false
            val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            locks = (0 until list.childCount).map { list.getChildAt(it) }.associate {
                it.findViewById<TextView>(R.id.tv_category_name).text.toString() to (it.findViewById<View>(R.id.iv_premium).visibility == View.VISIBLE)
            }
            // Stops once four rows are laid out, one for each unit of that tab. A timeout is not
            // checked, so the map read last is returned.
            locks.size == 4
        }
        return locks
    }

    private fun backToHome(activity: FragmentActivity) {
        // Popping everything back to and including the first entry leaves home as the visible
        // screen.
        activity.supportFragmentManager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        assertTrue(TestApp.runUntil { activity.home()?.isVisible == true })
    }

    @Test
    fun aValidCodeMakesTheUserPremiumForTheServersPeriod() {
        val email = signedIn()
        val activity = TestApp.launch()
        // Waiting for four tabs makes sure the catalogue has loaded before the locks are read.
        assertTrue(TestApp.runUntil { activity.home()?.getViewPager()?.adapter?.count == 4 })
        // Before the code, only Study is locked; after it, every lock is off.
        assertEquals(mapOf("Random" to false, "Deep Work" to false, "Coding" to false, "Study" to true), activity.focusLocks())

        activity.openPromoCode()
        activity.apply("Welcome")
        assertTrue(TestApp.runUntil { alertText() == "Premium is yours for 30 days" })
        val until = server.premiumUntil(email)
        // The server's end date must lie within one minute (60,000 ms) of now plus 2,592,000,000
        // ms, allowing for the time the redeem took.
        assertTrue(Math.abs(until - (System.currentTimeMillis() + 30 * day)) < 60_000)

        // After the alert, the app returns to settings, whose rows are then checked as a whole
        // list.
        assertTrue(TestApp.runUntil { activity.shown() is SettingsFragment && activity.shown()!!.view != null })
        assertEquals(listOf("Account", "General", "About", "Manage subscription", "Rate the app", "Share the app", "Contact support", "Log out"),
            activity.settingsRows())
        backToHome(activity)
        assertEquals(mapOf("Random" to false, "Deep Work" to false, "Coding" to false, "Study" to false), activity.focusLocks())
    }

    @Test
    fun aWrongCodeShowsTheWrongCodeAlert() {
        signedIn()
        val activity = TestApp.launch()
        activity.openPromoCode()
        activity.apply("nosuchcode")
        assertTrue(TestApp.runUntil { alertText() == activity.getString(R.string.alert_incorrect_promo_code) })
        assertTrue(activity.shown() is PromoCodeFragment)
        assertFalse(Settings.isPremium()!!)
    }

    /**
     * The same account redeems mubert7 directly first. The app's own attempt must then show the
     * already-used alert and leave the server's end date as it was.
     */
    @Test
    fun aCodeAlreadyUsedShowsTheAlreadyUsedAlert() {
        val email = signedIn()
        redeemOnAnotherDevice(ServiceLocator.prefsManager.getAccessToken()!!, "mubert7")
        val until = server.premiumUntil(email)
        val activity = TestApp.launch()
        activity.openPromoCode()
        activity.apply("mubert7")
        assertTrue(TestApp.runUntil { alertText() == activity.getString(R.string.alert_promo_code_already_exist) })
        assertEquals(until, server.premiumUntil(email))
        assertFalse(Settings.isPremium()!!)
    }

    @Test
    fun anEmptyFieldDoesNotSubmit() {
        signedIn()
        val activity = TestApp.launch()
        activity.openPromoCode()
        val field = activity.findViewById<EditText>(R.id.et_promo)
        assertFalse(activity.findViewById<View>(R.id.bt_apply).isEnabled)
        // A code of only spaces keeps apply disabled. The IME Done action does not submit either,
        // so no alert appears within the short wait.
        activity.apply("   ")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertFalse(activity.findViewById<View>(R.id.bt_apply).isEnabled)
        assertFalse(TestApp.runUntil(2) { alertText() != null })
        assertTrue(activity.shown() is PromoCodeFragment)

        field.setText("welcome")
        assertTrue(activity.findViewById<View>(R.id.bt_apply).isEnabled)
        // The clear icon empties the field, and apply turns disabled again.
        activity.findViewById<View>(R.id.iv_clear).performClick()
        assertEquals("", field.text.toString())
        assertFalse(activity.findViewById<View>(R.id.bt_apply).isEnabled)
    }

    @Test
    fun aGuestIsAskedToSignInAndStaysUnpaid() {
        // With no stored token, apply must ask for sign-in and leave the user unpaid.
        ServiceLocator.prefsManager.setAccessToken(null)
        val activity = TestApp.launch()
        activity.openPromoCode()
        activity.apply("welcome")
        assertTrue(TestApp.runUntil { alertText() == "Sign in to redeem a promo code" })
        assertFalse(Settings.isPremium()!!)
    }

    @Test
    fun termsPrivacyAndRestoreOpenTheirPages() {
        val activity = TestApp.launch()
        activity.openPromoCode()
        // The started intents are read from the application's shadow, and each one's data must
        // match its link string resource.
        val started = shadowOf(activity.application)
        activity.findViewById<View>(R.id.tv_terms).performClick()
        assertEquals(activity.getString(R.string.terms_of_use_link), started.nextStartedActivity.data.toString())
        activity.findViewById<View>(R.id.tv_privacy).performClick()
        assertEquals(activity.getString(R.string.privacy_policy_link), started.nextStartedActivity.data.toString())
        activity.findViewById<View>(R.id.tv_restore).performClick()
        assertEquals(activity.getString(R.string.subscriptions_link), started.nextStartedActivity.data.toString())
    }

    /**
     * With Settings.promoCode preset, the menu opens SecretPromoCodeFragment with the code already
     * filled in. Applying it grants 365 days, removes the dialog, opens onboarding, and clears the
     * stored code.
     */
    @Test
    fun theSetPromoCodeIsRedeemedFromTheMenuThenTheMenuOpens() {
        signedIn()
        Settings.promoCode = "focusyear"
        try {
            val activity = TestApp.launch()
            assertTrue(TestApp.runUntil { activity.home()?.childFragmentManager?.fragments?.any { it is FragmentSingleCategory } == true })
            activity.home()!!.childFragmentManager.fragments.filterIsInstance<FragmentSingleCategory>().first().openMenu()
            assertTrue(TestApp.runUntil { activity.supportFragmentManager.findFragmentByTag("PromoCodeFragment") is SecretPromoCodeFragment })
            val dialog = activity.supportFragmentManager.findFragmentByTag("PromoCodeFragment") as SecretPromoCodeFragment
            assertEquals("focusyear", dialog.requireView().findViewById<EditText>(R.id.et_promo).text.toString())
            dialog.requireView().findViewById<View>(R.id.bt_apply).performClick()
            assertTrue(TestApp.runUntil { alertText() == "Premium is yours for 365 days" })
            assertTrue(TestApp.runUntil { activity.supportFragmentManager.findFragmentByTag("FragmentOnBoarding") != null })
            assertNull(activity.supportFragmentManager.findFragmentByTag("PromoCodeFragment"))
            assertTrue(Settings.isPremium()!!)
            // The preset code is consumed once it has been redeemed.
            assertNull(Settings.promoCode)
        } finally {
            // Reset even on failure, because Settings is read by other tests.
            Settings.promoCode = null
        }
    }

    /** The account redeems [code] from another device (a plain API call with its session). */
    private fun redeemOnAnotherDevice(token: String, code: String) {
        // A raw POST that bypasses the app, with a JSON body naming the method and the code.
        val connection = URL(server.url() + "v2/RedeemPromoCode").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        // The session goes in the mat cookie, matching how signedIn stores it.
        connection.setRequestProperty("Cookie", "mat=$token")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write("""{"method":"RedeemPromoCode","params":{"code":"$code"}}""".toByteArray()) }
        // getInputStream throws for an HTTP error status, so a rejected call also fails here, not
        // only a response without premium true.
        assertTrue(connection.inputStream.reader().readText().contains("\"premium\":true"))
    }
}
