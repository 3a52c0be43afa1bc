/*
 * Runs a two-step sign-in in the content view: EmailFragment first, then LoginPasswordFragment
 * once PasswordViewModel emits a password step. When the view model reports the profile ready, the
 * activity opens the next screen chosen by the PREV_SCREEN extra and finishes with RESULT_OK.
 */
package com.pelsaza.mubert.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pelsaza.mubert.R
import com.pelsaza.mubert.models.PasswordViewModel
import com.pelsaza.mubert.presentation.fragments.EmailFragment
import com.pelsaza.mubert.presentation.fragments.LoginPasswordFragment

/** Sign-in by e-mail and password (or a forgotten password reset by an e-mailed code); then the profile, or the user's music. */
class SignInActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prevScreen = intent.getStringExtra("PREV_SCREEN")
        val viewModel = ViewModelProviders.of(this).get(PasswordViewModel::class.java)
        viewModel.passwordStep.observe(this, Observer { step ->
            step.contentIfNotHandled?.let {
                // The e-mail is read from the et_email field on screen before the replace removes
                // it from the view tree.
                viewModel.setEmail(findViewById<EditText>(R.id.et_email).text.toString().trim())
                supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, LoginPasswordFragment())
                    .addToBackStack(null)
                    .commit()
            }
        })
        viewModel.profileReady.observe(this, Observer { ready ->
            if (ready == true) {
                // Example: coming from my music opens the user's music; null or any other value
                // opens the profile, as MainActivity's null does.
                startActivity(
                    if (prevScreen == PassedScreen.MY_MUSIC) MyMusicActivity.createIntent(this)
                    else ProfileActivity.createIntent(this)
                )
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
        // Only on a fresh start, since the fragment manager restores the shown step.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, EmailFragment.newInstance(false, prevScreen))
                .commit()
        }
    }

    companion object {
        fun createIntent(context: Context, prevScreen: String?): Intent =
            Intent(context, SignInActivity::class.java).putExtra("PREV_SCREEN", prevScreen)
    }
}
