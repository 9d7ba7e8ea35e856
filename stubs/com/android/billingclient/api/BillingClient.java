// Stand-in for the Google Play Billing Library (6.2 API), which is not served.
// It connects and answers unpaid: a purchase flow ends with no purchase and an error, and queries
// find no purchases, unless a test's own call sets the next flow's outcome or the owned purchases.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static final BillingResult UNPAID = new BillingResult(BillingResponseCode.ERROR, "no payment made");
    private static BillingResult nextFlowResult = UNPAID;
    private static List<Purchase> nextFlowPurchases;
    private static List<Purchase> owned = Collections.emptyList();
    private static final List<String> consumedTokens = new ArrayList<>();

    /** For tests: how the next purchase flow ends (a purchase, or a cancel with none). */
    public static void setNextFlow(int responseCode, Purchase purchase) {
        nextFlowResult = new BillingResult(responseCode, "");
        nextFlowPurchases = purchase == null ? null : Collections.singletonList(purchase);
    }

    /** For tests: what queryPurchasesAsync finds. */
    public static void setOwned(List<Purchase> purchases) {
        owned = purchases;
    }

    /** For tests: the tokens of the purchases consumed so far. */
    public static List<String> consumedTokens() {
        return consumedTokens;
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored, and build never checks for a listener, unlike the library, which
        // rejects a missing one.
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always reports OK, and onBillingServiceDisconnected is never called.
        main.post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            // Any requested id comes back as a product, so no query here returns an empty list.
            details.add(new ProductDetails(product.productId, product.productType));
        }
        main.post(() -> detailsListener.onProductDetailsResponse(ok(), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = nextFlowResult;
        List<Purchase> purchases = nextFlowPurchases;
        nextFlowResult = UNPAID;
        nextFlowPurchases = null;
        main.post(() -> listener.onPurchasesUpdated(result, purchases));
        return ok();
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        consumedTokens.add(params.purchaseToken);
        main.post(() -> consumeListener.onConsumeResponse(ok(), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        main.post(() -> ackListener.onAcknowledgePurchaseResponse(ok()));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        // The product type in params is ignored, so owned in-app purchases come back too, whereas
        // the library returns only the queried type.
        List<Purchase> found = new ArrayList<>(owned);
        main.post(() -> purchasesListener.onQueryPurchasesResponse(ok(), found));
    }
}
