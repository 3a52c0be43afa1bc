package com.pelsaza.mubert.presentation.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelsaza.mubert.presentation.SignUpActivity
import com.pelsaza.mubert.presentation.SignUpPasswordActivity
import unnamed.UserSession

/**
 * A password to enter: a new account's (the e-mail sign-up), or the signed-in user's new one (ChangePasswordFragment).
 * A guest asked for a password change is offered sign-up or sign-in instead.
 */
class EnterPasswordActivity : AppCompatActivity(), ChangePasswordFragment.ChangePasswordListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val registration = intent.getBooleanExtra("registration", false)
        if (registration || UserSession.currentUser() == null) {
            startActivity(
                if (registration) SignUpPasswordActivity.createIntent(this, false, null)
                else SignUpActivity.createIntent(this, null)
            )
            finish()
        } else if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ChangePasswordFragment.newInstance(""), ChangePasswordFragment::class.java.simpleName)
                .commit()
        }
    }

    companion object {
        fun createIntent(context: Context, registration: Boolean): Intent =
            Intent(context, EnterPasswordActivity::class.java).putExtra("registration", registration)
    }
}
