package com.pelsaza.mubert.presentation

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Sign-in by e-mail; for now the bare host that SignUpActivity opens (its e-mail/password fragments come later). */
class SignInActivity : AppCompatActivity() {

    companion object {
        fun createIntent(context: Context, prevScreen: String?): Intent =
            Intent(context, SignInActivity::class.java).putExtra("PREV_SCREEN", prevScreen)
    }
}
