/*
 * Runs the Play Billing subscription flow for one screen: connectBilling creates the
 * BillingManager that the other billing calls need, and until then those calls do nothing. Product
 * details are fetched through that client and stored in skuCache, a static map keyed by product
 * id, so a later lookup for a cached id answers at once without the client. calculateDiscount
 * compares a yearly price against twelve monthly payments, keeping the last monthly price in
 * monthlyPrice between calls. verifyPremium asks the client for current subscription purchases,
 * checks a receipt with the server and stores the premium result in AppModule. Failures are
 * recorded in errorCode, which takeErrorCode reads once and resets.
 */
package com.pelsaza.mubert.models;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.pelsaza.mubert.models.billings.exceptions.BillingException;
import com.pelsaza.mubert.source.remote.billings.BuyItemRequest;
import com.pelsaza.mubert.source.remote.billings.CheckReceiptResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.text.StringsKt;
import unnamed.AppModule;
import unnamed.BaseActivity;
import com.pelsaza.mubert.models.BaseViewModel;
import unnamed.BillingConnection;
import com.pelsaza.mubert.source.remote.BillingManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import androidx.lifecycle.MutableLiveData;
import timber.log.Timber;
import kotlin.math.MathKt;
import unnamed.PrefsManager;
import unnamed.PurchasesListener;
import unnamed.ReceiptChecker;
import io.reactivex.Single;
import kotlin.Unit;
import io.reactivex.functions.Consumer;

public final class SubscriptionViewModel extends BaseViewModel {
    public static final Companion Companion = new Companion();
    /**
     * Static, so it outlives any one model; a key maps either to the whole result of one query
     * (fetchSkuDetailsWithProgress) or to one product's details (prefetchSkuDetails).
     */
    public static final HashMap<String, List<SkuDetails>> skuCache = new HashMap<>();
    /**
     * Null until connectBilling, and replaced by each later call to it.
     */
    public BillingManager billingClient;
    public final PrefsManager prefsManager;
    public final MutableLiveData<String> messages = new MutableLiveData<>("");
    public final CompositeDisposable disposables;
    /**
     * Last failure code from a billing or receipt error.
     */
    public int errorCode;
    /**
     * Price in micro-units of the last non-yearly product seen by calculateDiscount; starts at
     * 0.0.
     */
    public Double monthlyPrice;
    public final MutableLiveData<BillingException> errorLiveData;

    /**
     * Receives the fetched details and their discount, or null for both when the query failed.
     */
    public interface ProgressListener {
        void onProgress(ArrayList<SkuDetails> skuDetails, Integer discount);
    }

    public interface PriceListener {
        void onPriceLoaded(String price);
    }

    public static final class Companion {
        public Companion() {
        }
    }

    public SubscriptionViewModel() {
        this(null, 1, null);
    }

    public SubscriptionViewModel(PrefsManager prefsManager) {
        disposables = new CompositeDisposable();
        monthlyPrice = 0.0;
        errorLiveData = new MutableLiveData<>();
        this.prefsManager = prefsManager;
    }

    /**
     * When bit 1 of defaults is set the given prefsManager is replaced by AppModule's; the
     * no-argument constructor passes 1, so it always takes AppModule's.
     */
    public SubscriptionViewModel(PrefsManager prefsManager, int defaults, DefaultConstructorMarker marker) {
        this((defaults & 1) != 0 ? AppModule.instance.getPrefsManager() : prefsManager);
    }

    public final void noop() {
    }

    public final MutableLiveData<BillingException> getErrorLiveData() {
        return errorLiveData;
    }

    /**
     * Reading resets the code to 0, so each failure is returned by one call only.
     */
    public final int takeErrorCode() {
        int code = errorCode;
        errorCode = 0;
        return code;
    }

    public final MutableLiveData<String> getMessageLiveData() {
        return messages;
    }

    /**
     * Queries one product and posts its details to observer without caching them; on failure
     * observer gets nothing and errorCode is set instead. postValue lets the callback run on any
     * thread.
     */
    public final void fetchSkuDetails(String subscriptionId, final MutableLiveData<List<SkuDetails>> observer) {
        BillingManager client = billingClient;
        if (client != null) {
            client.querySkuDetails(CollectionsKt.listOf(subscriptionId), new Function2() {
                public final void accept(BillingException billingException, List<SkuDetails> list) {
                    if (billingException == null) {
                        observer.postValue(list);
                        return;
                    }
                    SubscriptionViewModel subscriptionViewModel = SubscriptionViewModel.this;
                    subscriptionViewModel.setErrorCode(BillingException.Companion.toErrorCode(billingException));
                    billingException.printStackTrace();
                }

                @Override
                public Object invoke(Object error, Object details) {
                    accept((BillingException) error, (List) details);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * productIds must hold at least one id, and its first id is the cache key. A cache hit answers
     * synchronously before any client check, so it works before connectBilling; otherwise the
     * whole query result is cached under that first id and passed on with its discount.
     */
    public final void fetchSkuDetailsWithProgress(final ProgressListener progressListener, final ArrayList<String> productIds) {
        // The listener always gets this new list rather than the cached one, so adding to or
        // removing from it leaves skuCache unchanged.
        final ArrayList price = new ArrayList();
        Timber.d("getSubscriptionSkuDetails : " + productIds.get(0));
        HashMap<String, List<SkuDetails>> cache = skuCache;
        List<SkuDetails> list = cache.get(productIds.get(0));
        if (list != null) {
            Timber.d("getSubscriptionSkuDetails result: from map");
            List<SkuDetails> cached = cache.get(productIds.get(0));
            price.addAll(cached);
            if (progressListener != null) {
                progressListener.onProgress(price, calculateDiscount(cached));
            }
            return;
        }
        BillingManager client = billingClient;
        if (client != null) {
            client.querySkuDetails(productIds, new Function2() {
                public final void accept(BillingException billingException, List<SkuDetails> list) {
                    Timber.d("getSubscriptionSkuDetails result: " + list + " , error: " + billingException);
                    if (billingException == null) {
                        // A null list with no error ends here without calling the listener.
                        if (list != null) {
                            price.addAll(list);
                            skuCache.put(productIds.get(0), list);
                            if (progressListener != null) {
                                progressListener.onProgress(price, calculateDiscount(list));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // On failure the listener gets null details and discount before errorCode is
                    // set.
                    if (progressListener != null) {
                        progressListener.onProgress(null, null);
                    }
                    SubscriptionViewModel subscriptionViewModel = SubscriptionViewModel.this;
                    subscriptionViewModel.setErrorCode(BillingException.Companion.toErrorCode(billingException));
                    billingException.printStackTrace();
                }

                @Override
                public Object invoke(Object error, Object details) {
                    accept((BillingException) error, (List) details);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Fills skuCache for several products in one query, skipped when the first id is already
     * cached. Each returned detail is stored as a one-element list under the id at the same
     * position, so the mapping depends on results coming back in request order; a later
     * fetchSkuDetailsWithProgress for one of those ids then hits the cache.
     */
    public final void prefetchSkuDetails(ArrayList<String> productIds) {
        if (skuCache.get(productIds.get(0)) == null) {
            BillingManager client = billingClient;
            if (client != null) {
                final class CacheFillCallback extends Lambda implements Function2 {
                    final ArrayList<String> productIds;

                    CacheFillCallback(ArrayList<String> productIds) {
                        super(2);
                        this.productIds = productIds;
                    }

                    public final void accept(BillingException billingException, List<SkuDetails> list) {
                        Timber.d("getSubscriptionSkuDetails result: " + list + " , error: " + billingException);
                        if (billingException == null) {
                            if (list != null) {
                                ArrayList<String> ids = this.productIds;
                                int i = 0;
                                for (SkuDetails skuDetails : list) {
                                    int next = i + 1;
                                    // The i < 0 check catches the counter wrapping past
                                    // Integer.MAX_VALUE, as Kotlin's indexed loops do.
                                    if (i < 0) {
                                        CollectionsKt.throwIndexOverflow();
                                    }
                                    skuCache.put(ids.get(i), CollectionsKt.listOf(skuDetails));
                                    i = next;
                                }
                                return;
                            }
                            return;
                        }
                        SubscriptionViewModel.this.setErrorCode(BillingException.Companion.toErrorCode(billingException));
                        billingException.printStackTrace();
                    }

                    @Override
                    public Object invoke(Object error, Object details) {
                        accept((BillingException) error, (List) details);
                        return Unit.INSTANCE;
                    }
                }

                client.querySkuDetails(productIds, new CacheFillCallback(productIds));
            }
        }
    }

    /**
     * Each call builds a new BillingManager and replaces any earlier one; only the BillingResult
     * of the connection attempt is forwarded to result, and the BillingConnection argument is
     * dropped.
     */
    public final void connectBilling(BaseActivity activity, PurchasesListener updatedListener, final Function1<? super com.android.billingclient.api.BillingResult, Unit> result) {
        BillingManager client = new BillingManager(activity, updatedListener);
        billingClient = client;
        client.startConnection(new Function2() {
            public final void accept(BillingConnection connection, com.android.billingclient.api.BillingResult r) {
                result.invoke(r);
            }

            @Override
            public Object invoke(Object connection, Object r) {
                accept((BillingConnection) connection, (com.android.billingclient.api.BillingResult) r);
                return Unit.INSTANCE;
            }
        });
    }

    public final void launchPurchaseFlow(String subscriptionId) {
        BillingManager client = billingClient;
        if (client != null) {
            // subs is Play Billing's product type for subscriptions.
            client.buy(new BuyItemRequest("subs", subscriptionId, 101));
        }
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public void onCleared() {
        // dispose, unlike clear, makes any later add dispose its subscription at once, so a
        // receipt check started after this point is cancelled immediately.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        super.onCleared();
    }

    // Percent saved by the yearly plan compared to twelve monthly payments, rounded to steps of 5.
    public final int calculateDiscount(List<? extends SkuDetails> list) {
        // Works only on a one-element list and returns 0 for any other size. A period containing
        // an uppercase Y marks the product as yearly, and any other product updates monthlyPrice,
        // so a yearly product is compared against the monthlyPrice left by an earlier call.
        // Example: monthly 9,990,000 and yearly 59,990,000 micros give ratio 59.99 / 119.88 × 100
        // ≈ 50.04; 50.04 / 5 rounds to 10, times 5 is 50, and the result is 100 − 50 = 50.
        int discount = 0;
        if (list.size() == 1) {
            double ratio = 0.0d;
            Double yearlyPrice = Double.valueOf(0.0d);
            for (SkuDetails skuDetails : list) {
                String period = skuDetails.getSubscriptionPeriod();
                if (StringsKt.contains(period, 'Y', false)) {
                    yearlyPrice = Double.valueOf(skuDetails.getPriceAmountMicros() * 1.0d);
                } else {
                    this.monthlyPrice = Double.valueOf(skuDetails.getPriceAmountMicros() * 1.0d);
                }
            }
            Double monthly = this.monthlyPrice;
            if (!(monthly == null || monthly == 0.0d || yearlyPrice == 0.0d)) {
                double doubleValue = yearlyPrice.doubleValue();
                Double currentMonthly = this.monthlyPrice;
                ratio = (doubleValue / (currentMonthly * 12)) * 100;
            }
            discount = 100 - (MathKt.roundToInt(ratio / 5) * 5);
        }
        return discount;
    }

    /**
     * Queries current subscription purchases, then checks a receipt with the server: the first
     * purchase's first product and its token when the query succeeded with at least one purchase,
     * otherwise empty strings. The server's premium flag goes to the caller and to AppModule, and
     * a failed check sets errorCode.
     */
    public final void verifyPremium(Function1<? super Boolean, Unit> premium) {
        BillingManager client = billingClient;
        if (client != null) {
            final class PurchasesCallback extends Lambda implements Function2 {
                final Function1<? super Boolean, Unit> premium;

                public PurchasesCallback(Function1<? super Boolean, Unit> premium) {
                    super(2);
                    this.premium = premium;
                }

                public final void accept(BillingException billingException, List<? extends Purchase> list) {
                    Single call;
                    // When billingException is set, the && stops before list is read.
                    if (billingException == null && !list.isEmpty()) {
                        ReceiptChecker checker = new ReceiptChecker();
                        String sku = list.get(0).getSkus().get(0);
                        String purchaseToken = list.get(0).getPurchaseToken();
                        call = checker.checkReceipt(sku, purchaseToken);
                    } else {
                        call = new ReceiptChecker().checkReceipt("", "");
                    }
                    // The receipt subscription joins disposables so onCleared cancels a check
                    // still running.
                    CompositeDisposable disposables = SubscriptionViewModel.this.disposables;
                    final Function1 onReceipt = new Function1() {
                        public final void accept(CheckReceiptResponse checkReceiptResponse) {
                            premium.invoke(checkReceiptResponse.getData().getPremium());
                            AppModule.instance.setPremium(checkReceiptResponse.getData().getPremium());
                        }

                        @Override
                        public Object invoke(Object response) {
                            accept((CheckReceiptResponse) response);
                            return Unit.INSTANCE;
                        }
                    };
                    Consumer onSuccess = response -> onReceipt.invoke(response);
                    final Function1 onError = new Function1() {
                        public final void accept(Throwable throwable) {
                            SubscriptionViewModel.this.setErrorCode(BillingException.Companion.toErrorCode(throwable));
                            AppModule.instance.setPremium(Integer.valueOf(200).equals(throwable));
                            throwable.printStackTrace();
                        }

                        @Override
                        public Object invoke(Object throwable) {
                            accept((Throwable) throwable);
                            return Unit.INSTANCE;
                        }
                    };
                    disposables.add(call.subscribe(onSuccess, throwable -> onError.invoke(throwable)));
                }

                @Override
                public Object invoke(Object error, Object purchases) {
                    accept((BillingException) error, (List) purchases);
                    return Unit.INSTANCE;
                }
            }

            client.queryPurchases("subs", new PurchasesCallback(premium));
        }
    }

    public final void consumePurchase(String purchaseToken) {
        Timber.d("Consume token");
        BillingManager client = billingClient;
        if (client != null) {
            // ConsumeErrorLogger receives the outcome and prints any BillingException it gets.
            client.consume(purchaseToken, ConsumeErrorLogger.INSTANCE);
        }
    }

    // The subscription dialog's calls: billing with the host activity as the purchases listener, the price, the purchase.
    public final void bind(BaseActivity activity, androidx.lifecycle.Lifecycle lifecycle) {
        // The activity must also implement PurchasesListener or this cast throws; the connection
        // result is ignored.
        connectBilling(activity, (PurchasesListener) activity, (Function1) result -> Unit.INSTANCE);
    }

    public final void requestPrice(PriceListener listener, String subscriptionId) {
        // Wraps the id in a one-element list. The listener gets the first detail's formatted
        // price, or an empty string when the query failed or returned an empty list, and the
        // discount is dropped.
        fetchSkuDetailsWithProgress((details, discount) -> listener.onPriceLoaded(details == null || details.isEmpty() ? "" : details.get(0).getPrice()),
                new ArrayList<>(CollectionsKt.listOf(subscriptionId)));
    }

    public final void buySubscription(BaseActivity activity, String subscriptionId, String name) {
        launchPurchaseFlow(subscriptionId);
    }

    public final void purchaseSubscription(BaseActivity activity, String subscriptionId, String name) {
        launchPurchaseFlow(subscriptionId);
    }

    public final void refreshPremium() {
        // The callback discards the result, so what remains is AppModule's premium flag and, on
        // failure, errorCode.
        verifyPremium((Function1) premium -> Unit.INSTANCE);
    }
}
