package com.pelsaza.mubert.presentation

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** Sign-up by e-mail, code and password; for now the bare host that SignUpActivity opens (its fragments come later). */
class SignUpPasswordActivity : AppCompatActivity() {

    companion object {
        fun createIntent(context: Context, changePassword: Boolean, prevScreen: String?): Intent =
            Intent(context, SignUpPasswordActivity::class.java)
                .putExtra("change_password", changePassword)
                .putExtra("PREV_SCREEN", prevScreen)
    }
}
