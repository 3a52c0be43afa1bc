package com.pelsaza.mubert.presentation

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** The premium (subscription) screen; opened with the mode and the place it was opened from. */
class PremiumActivity : AppCompatActivity() {

    enum class Mode { PREMIUM, MEGAPHONE }

    enum class Type { UNLIMITED, ON_BOARDING_ALL_INCLUSIVE }

    companion object {
        private const val KEY_MODE = "mode"
        private const val KEY_FROM = "from"
        private const val KEY_PHONE = "phone"

        fun getPremiumKey(): String = "premium"

        fun start(context: Context, mode: Mode, from: String?) {
            context.startActivity(Intent(context, PremiumActivity::class.java).putExtra(KEY_MODE, mode).putExtra(KEY_FROM, from))
        }

        fun startWithPhone(context: Context, mode: Mode, phone: String?, from: String?) {
            context.startActivity(
                Intent(context, PremiumActivity::class.java).putExtra(KEY_MODE, mode).putExtra(KEY_FROM, from).putExtra(KEY_PHONE, phone)
            )
        }
    }
}
