/*
 * Defines billing access as RxJava types over BillingClient. connect emits the client, while sku
 * lookups, subscription listing and consumption each return a Single. Launching the purchase flow
 * completes or fails, and observeUpdates streams purchase updates.
 */
package com.pelsaza.mubert.models.billings.client

import android.app.Activity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.pelsaza.mubert.models.billings.Connectable

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

interface BillingClientContract : Connectable<BillingClient> {
    override fun connect(): Flowable<BillingClient>

    fun getSubscriptionSkuDetails(ids: List<String>): Single<List<SkuDetails>>
    /**
     * Takes a single id but still yields a list of SkuDetails.
     */
    fun getSubscriptionSkuDetail(id: String): Single<List<SkuDetails>>

    fun getSubscriptions(): Single<List<Purchase>>
    fun launchFlow(activity: Activity, params: BillingFlowParams): Completable
    fun consumeProduct(purchaseToken: String): Single<Int>

    fun observeUpdates(): Flowable<PurchasesUpdate>
}
