package com.pelsaza.mubert.presentation

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** The signed-in user's account; for now the bare host opened after a sign-in (its account fragment comes later). */
class ProfileActivity : AppCompatActivity() {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, ProfileActivity::class.java)
    }
}
