/*
 * Shows the subscription purchase dialog as the whole screen and ends the activity once that
 * dialog is gone. A fragment lifecycle callback watches for the dialog's destruction. Store
 * answers arrive through onPurchasesUpdated: success asks SubscriptionViewModel to refresh
 * premium, and a user cancel stays silent.
 */
package com.pelsaza.mubert.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.pelsaza.mubert.R
import com.pelsaza.mubert.models.SubscriptionViewModel
import unnamed.BaseActivity
import unnamed.PurchasesListener

/** The premium (subscription) screen: shows the subscription offer; closing returns the "type" extra. */
class PremiumActivity : BaseActivity(), PurchasesListener {

    enum class Mode { PREMIUM, MEGAPHONE }

    enum class Type { UNLIMITED, ON_BOARDING_ALL_INCLUSIVE }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                // Only outside a configuration change: a rotation destroys and recreates the
                // dialog, and closing at that point would end the screen.
                if (f is DialogBuySubscription && !isChangingConfigurations) close()
            }
        }, false)
        // Only on a fresh start; after recreation the fragment manager restores the dialog with
        // its arguments.
        if (savedInstanceState == null) {
            val name = getString(R.string.premium_subscription_name)
            // The premium key doubles as the subscription id the dialog buys.
            DialogBuySubscription().apply { arguments = bundleOf("subscription_name" to name, "subscription_id" to getPremiumKey()) }
                .show(supportFragmentManager, "BUY")
        }
    }

    // The store's answer to a purchase: a purchase goes to the server's receipt check, anything else is shown.
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            ViewModelProvider(this).get(SubscriptionViewModel::class.java).refreshPremium()
        } else if (result.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(this, R.string.bad_connection_err_str, Toast.LENGTH_LONG).show()
        }
    }

    private fun close() {
        // Every close reports RESULT_CANCELED, with the type extra echoed back as it was given at
        // launch.
        setResult(Activity.RESULT_CANCELED, Intent().putExtra("type", intent.getSerializableExtra("type")))
        finish()
    }

    companion object {
        private const val KEY_MODE = "mode"
        private const val KEY_FROM = "from"
        private const val KEY_PHONE = "phone"

        fun getPremiumKey(): String = "premium"

        fun start(context: Context, mode: Mode, from: String?) {
            // The mode and the source go in as extras; startWithPhone also adds the phone number.
            context.startActivity(Intent(context, PremiumActivity::class.java).putExtra(KEY_MODE, mode).putExtra(KEY_FROM, from))
        }

        fun startWithPhone(context: Context, mode: Mode, phone: String?, from: String?) {
            context.startActivity(
                Intent(context, PremiumActivity::class.java).putExtra(KEY_MODE, mode).putExtra(KEY_FROM, from).putExtra(KEY_PHONE, phone)
            )
        }
    }
}
