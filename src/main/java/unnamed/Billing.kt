package unnamed

import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.PurchasesUpdatedListener
import com.pelsaza.mubert.source.remote.MubertApiSourceProvider
import com.pelsaza.mubert.source.remote.billings.CheckReceiptResponse
import io.reactivex.Single

/** An activity that hosts the store's purchase flow. */
open class BaseActivity : AppCompatActivity()

/** A connected store client (the BillingManager that answered). */
interface BillingConnection

/** Billing's PurchasesUpdatedListener under the name the view model uses. */
interface PurchasesListener : PurchasesUpdatedListener

/** Asks the server whether a store purchase (sku, token) makes the user premium. */
class ReceiptChecker {
    /**
     * sku and token are those of the store purchase, sent as the CheckReceipt params. The premium
     * flag comes back in the answer's data.
     */
    fun checkReceipt(sku: String, token: String): Single<CheckReceiptResponse> = RxExtensions.applySchedulers(
        MubertApiSourceProvider.apiInterface.checkReceipt(ApiRequest("CheckReceipt", mapOf("sku" to sku, "token" to token))))
}
