/*
 * Wraps the Play Billing client for subscription purchases and reports each outcome through
 * callbacks. The client is built in init, but callers must call startConnection and wait for its
 * callback before other calls, which dereference billingClient with !!. querySkuDetails fills the
 * skus cache that buy looks up, so details must be queried before buying. Purchase results,
 * including failures that buy makes up, reach the PurchasesListener through onPurchasesUpdated.
 * Query and consume results are turned into a BillingException or null by error.
 */
package com.pelsaza.mubert.source.remote

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode as BillingResponse
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.pelsaza.mubert.MubertApp
import com.pelsaza.mubert.models.billings.exceptions.BillingException
import com.pelsaza.mubert.source.remote.billings.BuyItemRequest
import unnamed.BaseActivity
import unnamed.BillingConnection
import unnamed.PurchasesListener
import timber.log.Timber

/** The store's billing client: connection, sku details, purchase flow, purchases, consume (answers as BillingException). */
class BillingManager(private val activity: BaseActivity?, private val listener: PurchasesListener?) : BillingClientStateListener, PurchasesUpdatedListener, BillingConnection {

    var billingClient: BillingClient? = null
        private set
    /**
     * Set by startConnection and called from onBillingSetupFinished; a later startConnection
     * replaces it.
     */
    private var onConnected: ((BillingConnection, BillingResult) -> Any?)? = null
    /**
     * Maps sku id to the details from the last query that returned it; buy can only launch flows
     * for ids found here.
     */
    private val skus = HashMap<String, SkuDetails>()

    init {
        start()
    }

    fun start() {
        // The guard keeps repeat calls from replacing an existing client.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(MubertApp.context).setListener(this).enablePendingPurchases().build()
        }
    }

    override fun onBillingServiceDisconnected() {

    }

    override fun onBillingSetupFinished(result: BillingResult) {
        val responseCode = result.responseCode
        if (responseCode == BillingResponse.OK) {
            Timber.d("Billing manager successfully initialized")
        } else {
            Timber.e("Billing manager initialization failed:  $responseCode")
        }
        // Called on both success and failure; the callback reads result.responseCode to tell them
        // apart.
        onConnected?.invoke(this, result)
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        listener?.onPurchasesUpdated(result, purchases)

    }

    fun startConnection(result: (BillingConnection, BillingResult) -> Any?) {
        onConnected = result
        billingClient!!.startConnection(this)
    }

    fun querySkuDetails(ids: List<String>, result: (BillingException?, List<SkuDetails>?) -> Any?) {
        // Queries only the subs type, so ids of other product types return no details.
        billingClient!!.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(ids).setType("subs").build()) { r, list ->
            list?.forEach { skus[it.sku] = it }
            // Details are cached before the callback runs, so a buy made from inside it already
            // finds them. A null list leaves the cache unchanged.
            result(error(r), list)
        }
    }

    fun buy(request: BuyItemRequest) {
        val details = skus[request.id]
        // Without cached details or an activity, an ITEM_UNAVAILABLE result is built locally
        // instead of launching a flow.
        val result = if (details == null || activity == null) {
            BillingResult.newBuilder().setResponseCode(BillingResponse.ITEM_UNAVAILABLE).setDebugMessage("No store details for ${request.id}").build()
        } else {
            billingClient!!.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build())
        }
        // An OK launch means the flow is showing, and the purchase arrives later through
        // onPurchasesUpdated. Any other code is sent there now with null purchases, so the
        // listener sees every failure in one place.
        if (result.responseCode != BillingResponse.OK) onPurchasesUpdated(result, null)
    }

    fun queryPurchases(type: String, result: (BillingException?, List<Purchase>) -> Any?) {
        billingClient!!.queryPurchasesAsync(type) { r, list -> result(error(r), list) }
    }

    fun consume(token: String, result: (BillingException?) -> Any?) {
        billingClient!!.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build()) { r, _ -> result(error(r)) }
    }

    /**
     * Maps OK to null and any other code, with its debug message, to a BillingException. For
     * example, USER_CANCELED becomes an exception.
     */
    private fun error(r: BillingResult) = if (r.responseCode == BillingResponse.OK) null else BillingException(r.responseCode, r.debugMessage)
}
