package com.pelsaza.mubert.presentation

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** The user's music; for now the bare host opened after a sign-in started from "my music" (its content comes later). */
class MyMusicActivity : AppCompatActivity() {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, MyMusicActivity::class.java)
    }
}
