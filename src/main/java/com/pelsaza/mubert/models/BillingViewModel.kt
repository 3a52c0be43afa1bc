/*
 * Wraps reactive billing sources for subscription purchases and product queries. initBilling must
 * run first: it creates the lateinit repository and purchase flow and attaches each to the
 * lifecycle through a BillingConnectionManager observer. Every other call subscribes to one of
 * those objects and adds the subscription to a single CompositeDisposable; errors are only logged.
 * pendingRequestCode and pendingSku hold one value each, which the consume methods read and reset.
 * onPurchaseCompleted stores the consumed SKU as purchased and posts purchaseSuccess.
 */
package com.pelsaza.mubert.models

import android.content.Context
import android.support.annotation.Keep
import android.support.v7.app.AppCompatActivity

import com.pelsaza.mubert.MubertApp
import com.pelsaza.mubert.models.billings.BillingConnectionManager
import com.pelsaza.mubert.source.remote.billings.BuyItemRequest

import unnamed.ActivityFlowHost
import unnamed.AppRepository
import unnamed.BaseViewModel
import unnamed.BillingClientSource
import unnamed.BillingFlow
import unnamed.BillingFlowSource
import unnamed.BillingRepository
import unnamed.ComponentLifecycle
import io.reactivex.disposables.CompositeDisposable
import androidx.lifecycle.MutableLiveData
import timber.log.Timber
import unnamed.ProductDetails

class BillingViewModel : BaseViewModel() {

    /**
     * Set only in initBilling; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var rxBilling: BillingRepository
    lateinit var rxBillingFlow: BillingFlow
    var pendingRequestCode: Int = 0
    var pendingSku: String? = null
    private val compositeDisposable = CompositeDisposable()
    var purchaseSuccess = MutableLiveData<Boolean>()

    fun initBilling(activity: Context, lifecycle: ComponentLifecycle) {
        rxBilling = BillingRepository(BillingClientSource(MubertApp.appContext()))
        rxBillingFlow = BillingFlow(MubertApp.appContext(), BillingFlowSource(activity))
        lifecycle.addObserver(BillingConnectionManager(rxBilling))
        lifecycle.addObserver(BillingConnectionManager(rxBillingFlow))
        Timber.d("Billings is initialized")
    }

    fun purchaseSubscription(activity: AppCompatActivity, subscriptionId: String) {
        // Launches a "subs" purchase for subscriptionId with request code 101; the flow's result
        // is only logged.
        compositeDisposable.add(
            rxBillingFlow.launch(BuyItemRequest("subs", subscriptionId, 101), ActivityFlowHost(activity))
                .subscribe({
                    Timber.d("Purchase flow result: $it")
                }, {
                    Timber.d("Error in purchase subscription: ${it.message}")
                })
        )
    }

    fun fetchProductDetails(callback: ProductsCallback?, productIds: ArrayList<String>) {
        // A fresh list per call, filled on success and then handed to the callback; with a null
        // callback the loaded details are dropped.
        val or = ArrayList<ProductDetails>()
        compositeDisposable.add(
            rxBilling.loadProductDetails(productIds)
                .subscribe({
                    it.forEach { sku ->
                        or.add(sku)
                    }
                    callback?.onResult(or)
                }, {
                    Timber.d("Error in fetching product details: ${it.message}")
                })
        )
    }

    fun observeSubscriptionPurchases(subscriptionId: String, observer: MutableLiveData<List<ProductDetails>>) {
        compositeDisposable.add(
            rxBilling.loadPurchases(subscriptionId)
                .subscribe({
                    observer.postValue(it)
                }, {
                    Timber.d("Error in listening purchases: ${it.message}")
                })
        )
    }

    fun restorePurchases() {
        compositeDisposable.add(
            rxBilling.observeUpdates()
                .doOnNext {
                    Timber.d("Billing update: $it")
                }
                .subscribe({
                    Timber.d("purchases: $it")
                }, {
                    Timber.d("BillingEvents throws exception: ${it.message}")
                })
        )
    }

    fun checkPendingPurchases() {
        compositeDisposable.add(

            rxBilling.observeUpdates()
                .doOnNext {
                    Timber.d("Billing update: $it")
                }
                .subscribe({
                    // Each purchase in an update has its SKU passed to
                    // AppRepository.setPurchasedSku, in the order the update lists them.
                    it.forEach { subscription ->
                        Timber.d("Throw on consume event")
                        AppRepository.setPurchasedSku(subscription.getSku())
                    }
                }, {
                    Timber.d("BillingEvents throws exception: ${it.message}")
                })
        )
    }

    /**
     * Read-and-reset: returns the stored code and sets it back to 0, so a second call returns 0
     * until a new code is stored.
     */
    fun consumePendingRequestCode(): Int {
        val cetPendingRequestCode = pendingRequestCode
        pendingRequestCode = 0
        return cetPendingRequestCode
    }

    /**
     * Returns the stored SKU and clears it to null, so a second call returns null.
     */
    fun consumePendingSku(): String? {
        val pendingSku = pendingSku
        this.pendingSku = null
        return pendingSku
    }

    fun onPurchaseCompleted() {
        AppRepository.setPurchasedSku(consumePendingSku())
        purchaseSuccess.postValue(true)
    }

    @Keep
    data class PaymentInfo(
        val code: String,
        val price: String
    )

    interface ProductsCallback {
        fun onResult(product: ArrayList<ProductDetails>)
    }

}
