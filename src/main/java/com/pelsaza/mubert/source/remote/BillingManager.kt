package com.pelsaza.mubert.source.remote

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponse
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.pelsaza.mubert.MubertApp
import timber.log.Timber

object BillingManager : BillingClientStateListener, PurchasesUpdatedListener {

    var billingClient: BillingClient? = null
        private set

    fun start() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(MubertApp.context).setListener(this).build()
        }
    }

    override fun onBillingServiceDisconnected() {

    }

    override fun onBillingSetupFinished(responseCode: Int) {
        if (responseCode == BillingResponse.OK) {
            Timber.d("Billing manager successfully initialized")
        } else {
            Timber.e("Billing manager initialization failed:  $responseCode")
        }
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?) {

    }

}
