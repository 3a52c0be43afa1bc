/*
 * Tests of what the app does at launch against the test server: the start message alert, sending
 * the push token once, and storing the operator answer. The static provider-checked flag is
 * cleared before each test and the server's start message after it, so neither carries from one
 * test into the next.
 */
package com.pelsaza.mubert

import android.content.Context
import android.telephony.TelephonyManager
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import com.pelsaza.mubert.interactor.MobileProviderInteractor
import com.pelsaza.mubert.models.PlayerViewModel
import androidx.lifecycle.ViewModelProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import unnamed.ServiceLocator

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartUpTest {

    @Before
    fun setUp() {
        // The flag is static, so without this reset a check from an earlier test would already
        // count as done when otherOperatorIsStoredAsNoProvider waits on it.
        MobileProviderInteractor.setProviderChecked(false)
    }

    @After
    fun tearDown() {
        TestApp.server.setStartMessage(null)
    }

    /**
     * Message text of the most recent dialog, read from the standard android.R.id.message view, or
     * null when no dialog was shown.
     */
    private fun alertText(): String? =
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun serversStartMessageIsShownAtStart() {
        TestApp.server.setStartMessage("New mixes tonight")
        TestApp.launch()
        assertTrue(TestApp.runUntil { alertText() == "New mixes tonight" })
    }

    @Test
    fun noStartMessageOrFailedCallShowsNothing() {
        TestApp.launch()
        // The first launch runs with no start message; waiting for pages lets its startup calls
        // finish before checking.
        assertTrue(TestApp.runUntil { ServiceLocator.unitsManager.pages.isNotEmpty() })
        // A second launch with connections refused; two seconds let its failed calls finish, and
        // neither launch may show an alert.
        TestApp.withServerDown {
            TestApp.launch()
            TestApp.runUntil(2) { false }
        }
        assertNull(alertText())
    }

    @Test
    fun pushTokenIsSentOnce() {
        // The preferences start empty, so no token counts as sent yet.
        assertFalse(ServiceLocator.prefsManager.isPushTokenSent())
        TestApp.launch()
        assertTrue(TestApp.runUntil { ServiceLocator.prefsManager.isPushTokenSent() })
        val sent = TestApp.server.pushTokens()
        // The last token the server received must equal the one Firebase hands out.
        assertEquals(FirebaseMessaging.getInstance().token.result, sent.last())
        TestApp.launch()
        // The relaunch must not send again: the server's count stays the same.
        TestApp.runUntil(2) { false }
        assertEquals(sent.size, TestApp.server.pushTokens().size)
    }

    @Test
    fun operatorAnswerIsStoredAndProviderOneReachesThePlayer() {
        val telephony = RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The server answers this operator code with provider 1, as the assertions below require.
        shadowOf(telephony).setNetworkOperator("25002")
        val activity = TestApp.launch()
        assertTrue(TestApp.runUntil { ServiceLocator.prefsManager.getOperator() == 1 })
        // Scoped to the activity, so this is the same PlayerViewModel the activity's screens use.
        val player = ViewModelProvider(activity).get(PlayerViewModel::class.java)
        assertTrue(TestApp.runUntil { player.providerInfo.value?.providerId == 1 })
    }

    @Test
    fun otherOperatorIsStoredAsNoProvider() {
        val telephony = RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(telephony).setNetworkOperator("25001")
        TestApp.launch()
        // Waits for the check to finish instead of for the value, since 0 is also what the stored
        // operator reads before any answer.
        assertTrue(TestApp.runUntil { MobileProviderInteractor.isProviderChecked })
        assertEquals(0, ServiceLocator.prefsManager.getOperator())
        assertFalse(ServiceLocator.prefsManager.getOperator() == 1)
    }
}
