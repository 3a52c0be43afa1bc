/*
 * Runs the e-mail sign-up as a stack of steps in the window's content view. The e-mail step comes
 * first. RegistrationViewModel's LiveData drive each switch: codeSent pushes the code step, and
 * completed pushes the password step. The view model's toast messages are shown here.
 * PasswordFragment's Next ends the activity with RESULT_OK.
 */
package com.pelsaza.mubert.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pelsaza.mubert.models.RegistrationViewModel
import com.pelsaza.mubert.presentation.fragments.CodeVerificationFragment
import com.pelsaza.mubert.presentation.fragments.EmailFragment
import com.pelsaza.mubert.presentation.fragments.PasswordFragment

/** Sign-up by e-mail: the e-mail, the code e-mailed to it, a password; returns OK once the account is made (signed in). */
class SignUpPasswordActivity : AppCompatActivity(), CodeVerificationFragment.CodeVerificationListener,
    PasswordFragment.PasswordListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prevScreen = intent.getStringExtra("PREV_SCREEN")
        // Scoped to this activity, so the same instance survives rotation, and its LiveData
        // redeliver their last value to the new observers.
        val viewModel = ViewModelProviders.of(this).get(RegistrationViewModel::class.java)
        // Each true value pushes the code step onto the back stack, so Back returns to the e-mail
        // step; false does nothing.
        viewModel.codeSent.observe(this, Observer { sent -> if (sent) show(CodeVerificationFragment()) })
        // The password step gets the change_password extra (false when absent) and the previous
        // screen, with null passed as an empty string.
        viewModel.completed.observe(this, Observer { verified ->
            if (verified) show(PasswordFragment.newInstance(intent.getBooleanExtra("change_password", false), prevScreen.orEmpty()))
        })
        viewModel.toastMessage.observe(this, Observer { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() })
        // Only on first creation; after recreation the fragment manager restores the shown step,
        // and replacing it here would restart at the e-mail step.
        if (savedInstanceState == null) {
            // The e-mail step is not added to the back stack, so Back from it leaves the activity.
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, EmailFragment.newInstance(true, prevScreen))
                .commit()
        }
    }

    private fun show(step: Fragment) {
        supportFragmentManager.beginTransaction().replace(android.R.id.content, step).addToBackStack(null).commit()
    }

    /** The account is made. */
    override fun onNextClicked() {
        // The result is set before finish() so that the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        /**
         * Puts the two extras under the keys onCreate reads; a null prevScreen is stored as a null
         * extra.
         */
        fun createIntent(context: Context, changePassword: Boolean, prevScreen: String?): Intent =
            Intent(context, SignUpPasswordActivity::class.java)
                .putExtra("change_password", changePassword)
                .putExtra("PREV_SCREEN", prevScreen)
    }
}
