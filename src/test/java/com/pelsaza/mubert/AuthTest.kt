/*
 * Drives the sign-up, sign-in, password-reset, password-change and Facebook-login screens under
 * Robolectric against the test server held by TestApp. Each test checks what the screens show, and
 * also what the server and ServiceLocator.prefsManager end up holding. Activities are built with
 * start, and each follow-on screen is rebuilt from the intent the previous one queued, via next.
 * Fragment steps and server answers are awaited with shows and runUntil, since they complete
 * asynchronously. Every test makes a fresh address with newEmail, and signUpToCode and
 * signInToPassword bring a test to the code or password step before its own assertions begin.
 */
package com.pelsaza.mubert

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.facebook.FacebookActivity
import com.facebook.internal.WebDialog
import com.pelsaza.mubert.presentation.ProfileActivity
import com.pelsaza.mubert.presentation.SignInActivity
import com.pelsaza.mubert.presentation.SignUpActivity
import com.pelsaza.mubert.presentation.SignUpPasswordActivity
import com.pelsaza.mubert.presentation.fragments.ChangePasswordFragment
import com.pelsaza.mubert.presentation.fragments.CodeVerificationFragment
import com.pelsaza.mubert.presentation.fragments.EmailFragment
import com.pelsaza.mubert.presentation.fragments.EnterPasswordActivity
import com.pelsaza.mubert.presentation.fragments.LoginPasswordFragment
import com.pelsaza.mubert.presentation.fragments.PasswordFragment
import com.pelsaza.mubert.presentation.fragments.SignUpFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.ServiceLocator
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AuthTest {

    /**
     * A getter rather than a stored value, so each use reads TestApp.server at that moment.
     */
    private val server get() = TestApp.server

    private fun newEmail() = "user-${UUID.randomUUID().toString().take(8)}@example.com"

    /**
     * setup() takes the activity through create, start and resume, so its views and first fragment
     * exist when this returns.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get()

    /** The activity [from] started (for a result or not), started here. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // Takes the intent that from queued and removes it, so a second call sees the next one;
        // the class check fails the test if from opened a different screen.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return start(type, intent)
    }

    /**
     * Runs pending work until a fragment of type T is resumed and has a view; the Boolean comes
     * from runUntil, so callers assertTrue it to fail when the screen never appears.
     */
    private inline fun <reified T : Fragment> FragmentActivity.shows() =
        TestApp.runUntil { supportFragmentManager.fragments.any { it is T && it.isResumed && it.view != null } }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Collects the text of every TextView under view, depth-first, including buttons and edit
     * fields since they are TextViews; used to find a message wherever it appears in the window.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** SignUpActivity -> "sign up with e-mail" -> the e-mail step with [email] -> the code step. */
    private fun signUpToCode(email: String): SignUpPasswordActivity {
        // The bare read comes before any activity starts, so whatever TestApp.server's getter sets
        // up is in place before the screen talks to the server.
        server
        val signUp = start(SignUpActivity::class.java, SignUpActivity.createIntent(RuntimeEnvironment.getApplication(), null))
        signUp.click(R.id.bt_sign_up)
        // The sign-up button opens a new activity rather than swapping a fragment, so that
        // activity is rebuilt from the queued intent.
        val activity = next(signUp, SignUpPasswordActivity::class.java)
        assertTrue(activity.shows<EmailFragment>())
        activity.type(R.id.et_email, email)
        activity.click(R.id.bt_next)
        // Reaching the code step means the e-mail step was answered, so server.lastCode(email) has
        // a code for the caller to type.
        assertTrue(activity.shows<CodeVerificationFragment>())
        return activity
    }

    /** SignInActivity with [email] -> the password step. */
    private fun signInToPassword(email: String): SignInActivity {
        server
        val activity = start(SignInActivity::class.java, SignInActivity.createIntent(RuntimeEnvironment.getApplication(), null))
        assertTrue(activity.shows<EmailFragment>())
        activity.type(R.id.et_email, email)
        activity.click(R.id.bt_next)
        // Tests that expect the password to be accepted add the account to the server before
        // calling this.
        assertTrue(activity.shows<LoginPasswordFragment>())
        return activity
    }

    @Test
    fun signUpByEmailWithTheEmailedCodeAndAPasswordSignsIn() {
        val email = newEmail()
        val activity = signUpToCode(email)
        // lastCode returns the code the server issued for this address during the e-mail step.
        activity.type(R.id.et_code, server.lastCode(email))
        activity.click(R.id.bt_next)
        assertTrue(activity.shows<PasswordFragment>())
        activity.type(R.id.et_password, "secret12")
        activity.type(R.id.et_confirm_password, "secret12")
        activity.click(R.id.bt_next)

        // Sign-up ends by finishing with RESULT_OK; the account, stored profile and access token
        // are then checked to show that the whole chain ran, not just the screens.
        assertTrue(TestApp.runUntil { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(server.hasAccount(email))
        assertEquals(email, ServiceLocator.prefsManager.getProfile()?.email)
        assertNotNull(ServiceLocator.prefsManager.getAccessToken())
    }

    @Test
    fun aWrongCodeIsRefusedWithTheServersMessage() {
        val email = newEmail()
        val activity = signUpToCode(email)
        // Picks whichever of two six-digit codes differs from the issued one, so the typed code is
        // wrong in every run.
        activity.type(R.id.et_code, if (server.lastCode(email) == "111111") "222222" else "111111")
        activity.click(R.id.bt_next)
        // The error shown is the server's message, and the refused code must leave no account
        // behind.
        assertTrue(TestApp.runUntil { activity.text(R.id.tv_error) == "Wrong code" })
        assertFalse(server.hasAccount(email))
    }

    @Test
    fun theValidatorsRefuseAnInvalidEmailAMismatchAndAShortPasswordBeforeAnyRequest() {
        // Started directly rather than through SignUpActivity, so the invalid address is checked
        // on the first screen.
        val signUp = start(SignUpPasswordActivity::class.java, SignUpPasswordActivity.createIntent(RuntimeEnvironment.getApplication(), false, null))
        assertTrue(signUp.shows<EmailFragment>())
        signUp.type(R.id.et_email, "not-an-email")
        signUp.click(R.id.bt_next)
        // Lets runUntil run to its limit of 1 with a condition that never holds, so work started
        // by the click can finish; no toast and no code step then show that nothing came of it.
        TestApp.runUntil(1) { false }
        assertNull(ShadowToast.getTextOfLatestToast())
        assertTrue(signUp.supportFragmentManager.fragments.none { it is CodeVerificationFragment })

        val email = newEmail()
        val activity = signUpToCode(email)
        activity.type(R.id.et_code, server.lastCode(email))
        activity.click(R.id.bt_next)
        assertTrue(activity.shows<PasswordFragment>())
        activity.type(R.id.et_password, "secret12")
        activity.type(R.id.et_confirm_password, "secret13")
        activity.click(R.id.bt_next)
        // Asserted without waiting: the mismatch is caught on the click itself.
        assertEquals("Passwords do not match", activity.text(R.id.tv_error))
        activity.type(R.id.et_password, "abc")
        activity.type(R.id.et_confirm_password, "abc")
        activity.click(R.id.bt_next)
        // The check is on length: three characters is refused here, while eight (secret12) was
        // accepted above.
        assertEquals("The password must have at least 6 characters", activity.text(R.id.tv_error))
        // Lets pending work run before checking that neither refused password created an account
        // or closed the screen.
        TestApp.runUntil(1) { false }
        assertFalse(server.hasAccount(email))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun signInWithTheRightPasswordAndNotWithAWrongOne() {
        val email = newEmail()
        server.addAccount(email, "secret12")
        val activity = signInToPassword(email)
        activity.type(R.id.et_password, "wrong-one")
        activity.click(R.id.bt_next)
        // A wrong password must leave no profile stored, so the profile checked later can only
        // come from the second attempt.
        assertTrue(TestApp.runUntil { activity.text(R.id.tv_error) == "Wrong e-mail or password" })
        assertNull(ServiceLocator.prefsManager.getProfile())

        activity.type(R.id.et_password, "secret12")
        activity.click(R.id.bt_next)
        assertTrue(TestApp.runUntil { activity.isFinishing })
        assertEquals(email, ServiceLocator.prefsManager.getProfile()?.email)
        // A successful sign-in both finishes the activity and starts ProfileActivity.
        assertEquals(ProfileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun forgotPasswordSetsANewOneWithTheEmailedCodeAndSignsIn() {
        val email = newEmail()
        server.addAccount(email, "secret12")
        val activity = signInToPassword(email)
        activity.click(R.id.tv_forgot_password)
        // The forgot-password click turns the same screen into a reset form: the code field
        // becomes visible and the password field's hint changes.
        assertTrue(TestApp.runUntil { activity.findViewById<View>(R.id.et_code).visibility == View.VISIBLE })
        assertEquals("New password", activity.findViewById<EditText>(R.id.et_password).hint.toString())
        activity.type(R.id.et_code, server.lastCode(email))
        activity.type(R.id.et_password, "another12")
        activity.click(R.id.bt_next)
        assertTrue(TestApp.runUntil { activity.isFinishing })
        assertEquals(email, ServiceLocator.prefsManager.getProfile()?.email)

        // A fresh sign-in with the old password must now be refused, showing that the reset
        // replaced it on the server.
        val again = signInToPassword(email)
        again.type(R.id.et_password, "secret12")
        again.click(R.id.bt_next)
        assertTrue(TestApp.runUntil { again.text(R.id.tv_error) == "Wrong e-mail or password" })
    }

    @Test
    fun changePasswordWhenSignedIn() {
        val email = newEmail()
        server.addAccount(email, "secret12")
        val signIn = signInToPassword(email)
        signIn.type(R.id.et_password, "secret12")
        signIn.click(R.id.bt_next)
        assertTrue(TestApp.runUntil { signIn.isFinishing })

        // Opened only after the sign-in finished, so the change runs for the signed-in email.
        val activity = start(EnterPasswordActivity::class.java, EnterPasswordActivity.createIntent(signIn, false))
        assertTrue(activity.shows<ChangePasswordFragment>())
        activity.type(R.id.et_password, "secret12")
        activity.type(R.id.et_new_password, "abc")
        // The length error appears while typing, with no click, and the next button stays
        // unclickable while the new password is too short.
        assertEquals("The password must have at least 6 characters", activity.text(R.id.tv_error))
        assertFalse(activity.findViewById<View>(R.id.bt_next).isClickable)
        activity.type(R.id.et_new_password, "another12")
        activity.type(R.id.et_confirm_password, "another13")
        activity.click(R.id.bt_next)
        assertEquals("Passwords do not match", activity.text(R.id.tv_error))
        activity.type(R.id.et_confirm_password, "another12")
        activity.click(R.id.bt_next)
        assertTrue(TestApp.runUntil { activity.isFinishing })
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast())

        // Signing in again shows the server now refuses the old password and accepts the new one.
        val old = signInToPassword(email)
        old.type(R.id.et_password, "secret12")
        old.click(R.id.bt_next)
        assertTrue(TestApp.runUntil { old.text(R.id.tv_error) == "Wrong e-mail or password" })
        old.type(R.id.et_password, "another12")
        old.click(R.id.bt_next)
        assertTrue(TestApp.runUntil { old.isFinishing })
    }

    /** Runs the Facebook login screen that [from] started (with the manifest's INTERNET granted, as at install): with no
     *  Facebook app or server here it offers the web login dialog, which the user closes; its result goes back to [from]. */
    private fun facebookLogin(from: Activity) {
        // The Facebook login is started for a result; its request code and target class are
        // asserted before the screen is run.
        val login = shadowOf(from).nextStartedActivityForResult
        assertEquals(64206, login.requestCode)
        assertEquals(FacebookActivity::class.java.name, login.intent.component!!.className)
        // Granted before the screen is built, as the doc comment above describes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET)
        val screen = Robolectric.buildActivity(FacebookActivity::class.java, login.intent)
        // Setting the calling activity before setup lets the screen address its result to from.
        shadowOf(screen.get()).setCallingActivity(from.componentName)
        val facebook = screen.setup().get()
        // Looks up a shown web login dialog on each call, because the dialog appears only after
        // the screen's asynchronous work.
        val web = { ShadowDialog.getShownDialogs().filterIsInstance<WebDialog>().firstOrNull { it.isShowing } }
        assertTrue(TestApp.runUntil { web() != null })
        // Cancelling the dialog stands for the user closing it; the screen then finishes.
        web()!!.cancel()
        assertTrue(TestApp.runUntil { facebook.isFinishing })
        // Hands the finished screen's result code and intent to from, as the system would, so
        // from's result handling runs.
        shadowOf(from).receiveResult(login.intent, shadowOf(facebook).resultCode, shadowOf(facebook).resultIntent)
    }

    @Test
    fun theFacebookButtonStartsTheFacebookLoginWhichEndsCancelledWithAMessage() {
        server
        val activity = start(SignUpActivity::class.java, SignUpActivity.createIntent(RuntimeEnvironment.getApplication(), null))
        activity.click(R.id.iv_fb)
        facebookLogin(activity)
        // The cancel message is looked for anywhere among the window's views, not as a toast, and
        // the sign-up screen must stay open.
        assertTrue(TestApp.runUntil { "Facebook login cancelled" in texts(activity.window.decorView) })
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theSignUpSheetOnTheMainScreenOpensSignInAndTheFacebookLogin() {
        val main = TestApp.launch()
        SignUpFragment().show(main.supportFragmentManager, SignUpFragment.TAG)
        assertTrue(main.shows<SignUpFragment>())
        // The sheet's "have an account" link starts SignInActivity from the main activity.
        main.supportFragmentManager.findFragmentByTag(SignUpFragment.TAG)!!.requireView().findViewById<View>(R.id.tv_have_account).performClick()
        assertEquals(SignInActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        main.supportFragmentManager.findFragmentByTag(SignUpFragment.TAG)!!.requireView().findViewById<View>(R.id.iv_fb).performClick()
        // The Facebook login is started asynchronously from the sheet, so the test waits until a
        // for-result start is queued before running it.
        assertTrue(TestApp.runUntil { shadowOf(main).peekNextStartedActivityForResult() != null })
        facebookLogin(main)
        assertTrue(TestApp.runUntil { ShadowToast.getTextOfLatestToast() == "Facebook login cancelled" })
        // From the sheet, the cancel message comes as a toast, and the sheet is removed from the
        // fragment manager.
        assertTrue(main.supportFragmentManager.findFragmentByTag(SignUpFragment.TAG) == null)
    }
}
