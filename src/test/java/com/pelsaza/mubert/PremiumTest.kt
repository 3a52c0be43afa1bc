/*
 * Tests the premium purchase screen and the receipt check under Robolectric. openPremium follows
 * the app's own route: it launches the main activity, gets its PlayerViewModel, optionally seeds
 * providerInfo and calls openPremium. It then takes the intent the shadow recorded and builds
 * PremiumActivity from that intent. Each test can therefore assert on the intent's extras or on
 * the DialogBuySubscription the screen shows under the tag "BUY". The last test instead uses a
 * signed-in account on TestApp.server and checks ServiceLocator.premiumState after billing
 * refreshes.
 */
package com.pelsaza.mubert

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.pelsaza.mubert.models.PlayerViewModel
import com.pelsaza.mubert.presentation.DialogBuySubscription
import com.pelsaza.mubert.presentation.PremiumActivity
import com.pelsaza.mubert.source.remote.data.MobileProviderInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.PromoCodeRequest
import unnamed.ServiceLocator
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PremiumTest {

    /** Opens the premium screen as the player view model does; returns the started screen and its intent. */
    private fun openPremium(provider: MobileProviderInfo? = null): Pair<PremiumActivity, Intent> {
        val main = TestApp.launch()
        val player = ViewModelProvider(main).get(PlayerViewModel::class.java)
        // setValue rather than postValue, so the provider is already set when openPremium picks
        // the mode.
        provider?.let { player.providerInfo.setValue(it) }
        player.openPremium(main, "test")
        // nextStartedActivity pops the intent the activity recorded. If nothing was started, the
        // next line fails.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PremiumActivity::class.java.name, intent.component!!.className)
        // Robolectric does not run a started activity by itself, so it is built from the recorded
        // intent and taken through setup.
        return Robolectric.buildActivity(PremiumActivity::class.java, intent).setup().get() to intent
    }

    private fun PremiumActivity.dialog() = supportFragmentManager.findFragmentByTag("BUY") as DialogBuySubscription?

    private fun PremiumActivity.text(id: Int) = dialog()!!.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun openingThePremiumScreenShowsTheSubscriptionOfferWithTheFallbackPrice() {
        val (premium, intent) = openPremium()
        assertEquals(PremiumActivity.Mode.PREMIUM, intent.getSerializableExtra("mode"))
        // Waiting for a non-empty price avoids reading tvPrice before the dialog fills it.
        assertTrue(TestApp.runUntil { premium.dialog()?.view != null && premium.text(R.id.tvPrice).isNotEmpty() })
        assertEquals("Subscribe to Mubert Premium", premium.text(R.id.tvTitle))
        assertEquals("$0.99 per month", premium.text(R.id.tvPrice))
    }

    /**
     * With no store to pay through, Pay shows the bad-connection toast and premiumState stays
     * false. Cancel then finishes the screen with RESULT_CANCELED.
     */
    @Test
    fun payWithNoStoreEndsUnpaidWithTheMessageAndCancelCloses() {
        val (premium, _) = openPremium()
        assertTrue(TestApp.runUntil { premium.dialog()?.view != null })
        premium.dialog()!!.requireView().findViewById<TextView>(R.id.btnPay).performClick()
        assertTrue(TestApp.runUntil { ShadowToast.getTextOfLatestToast() != null })
        assertEquals(premium.getString(R.string.bad_connection_err_str), ShadowToast.getTextOfLatestToast())
        assertFalse(ServiceLocator.premiumState.value!!)

        premium.dialog()!!.requireView().findViewById<TextView>(R.id.btnCancel).performClick()
        assertTrue(TestApp.runUntil { premium.isFinishing })
        assertEquals(Activity.RESULT_CANCELED, shadowOf(premium).resultCode)
    }

    @Test
    fun termsAndPrivacyOpenTheirLinks() {
        val (premium, _) = openPremium()
        assertTrue(TestApp.runUntil { premium.dialog()?.view != null })
        // Each button starts an activity whose intent data is the link, and that intent is read
        // back from the premium activity's shadow.
        premium.dialog()!!.requireView().findViewById<TextView>(R.id.btnTermsOfUse).performClick()
        assertEquals("https://mubert.com/terms", shadowOf(premium).nextStartedActivity.dataString)
        premium.dialog()!!.requireView().findViewById<TextView>(R.id.btnPrivacy).performClick()
        assertEquals("https://mubert.com/privacy", shadowOf(premium).nextStartedActivity.dataString)
    }

    @Test
    fun providerOneOpensThePhoneMode() {
        // providerInfo with the first value 1 switches the mode extra to MEGAPHONE and passes the
        // phone number through unchanged.
        val (_, intent) = openPremium(MobileProviderInfo(1, "+79990001122"))
        assertEquals(PremiumActivity.Mode.MEGAPHONE, intent.getSerializableExtra("mode"))
        assertEquals("+79990001122", intent.getStringExtra("phone"))
    }

    @Test
    fun theReceiptCheckKeepsAPromoCodeUserPremiumAndOthersUnpaid() {
        // A random suffix keeps this account from colliding with accounts that other runs added to
        // the server.
        val email = "premium-${UUID.randomUUID().toString().take(8)}@example.com"
        TestApp.server.addAccount(email, "secret1")
        ServiceLocator.prefsManager.setAccessToken(TestApp.server.signIn(email))
        TestApp.launch()
        ServiceLocator.billing.refreshPurchases()
        // A refresh alone must not grant premium to a new account, so this wait is expected to run
        // out.
        assertFalse(TestApp.runUntil(3) { ServiceLocator.premiumState.value == true })

        var redeemed = false
        // The two-argument callback runs on success and on error alike, so this only waits for the
        // redeem call to finish.
        PromoCodeRequest().redeem("Welcome").subscribe({ _, _ -> redeemed = true })
        assertTrue(TestApp.runUntil { redeemed })
        (ServiceLocator.premiumState as androidx.lifecycle.MutableLiveData).value = false
        ServiceLocator.billing.refreshPurchases()
        assertTrue(TestApp.runUntil { ServiceLocator.premiumState.value == true })
    }
}
