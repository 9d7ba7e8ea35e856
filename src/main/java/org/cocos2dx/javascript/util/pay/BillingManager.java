/*
 * The constructor builds a client that reports every purchase flow to this object, and it starts
 * connecting at once. Buy looks the product up and launches the Play flow. The flow's outcome
 * arrives later in onPurchasesUpdated, where each purchase goes through grant, is checked by
 * isVerified, and is then consumed or acknowledged. reportGrant turns that answer into the
 * script's result. querySubscription reads owned subscriptions on its own. PublicKey and
 * SubscriptionSKU are static and are read when results come back, so both must be set before then.
 */
package org.cocos2dx.javascript.util.pay;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.javascript.util.JNI;

/**
 * Google Play purchases for the script. Results go back through JNI: onBuySucceed with the
 * purchase's original JSON, onBuyCancel, or onBuyError. A purchase counts only when its signature
 * verifies against PublicKey; a granted one-time product is consumed, a subscription acknowledged.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";
    /* base64 X.509 RSA key of the app in Play Console */
    public static String PublicKey;
    /**
     * The product id treated as the subscription. Any other id is bought as a one-time product and
     * consumed. While it is null, no product matches it.
     */
    public static String SubscriptionSKU;

    private final Activity mActivity;
    private final BillingClient mBillingClient;

    public BillingManager(Activity activity) {
        mActivity = activity;
        // Passing this as the listener makes onPurchasesUpdated receive the outcome of every flow
        // this client launches.
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        // The connection is not awaited. Setup and disconnect are only logged, and neither changes
        // what Buy or querySubscription do.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "onBillingSetupFinished : " + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * Runs in two asynchronous steps: the query callback launches the flow, and the paid result
     * comes later to onPurchasesUpdated, not here. For example, with SubscriptionSKU "vip",
     * Buy("vip") queries type subs and attaches an offer token, while Buy("gem") queries type
     * inapp.
     */
    public void Buy(String SKU) {
        // A null SKU throws NullPointerException here, before any query is made.
        final boolean isSubscription = SKU.equals(SubscriptionSKU);
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(SKU)
            .setProductType(isSubscription ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP)
            .build();
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
            .setProductList(Collections.singletonList(product)).build();
        mBillingClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
            // A failed query and an empty result both end the purchase with one error, and the
            // flow is never launched.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList.isEmpty()) {
                JNI.onBuyError("product not found : " + SKU);
                return;
            }
            // Only one product was asked for, so the first entry is that product.
            ProductDetails details = productDetailsList.get(0);
            BillingFlowParams.ProductDetailsParams.Builder detailsParams =
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
            if (isSubscription) {
                // Subscriptions need an offer token, and the first offer listed is taken,
                // whichever it is.
                detailsParams.setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken());
            }
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(detailsParams.build())).build();
            // OK here only means the flow started. Only a failure to start is reported from this
            // callback.
            BillingResult result = mBillingClient.launchBillingFlow(mActivity, flowParams);
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                JNI.onBuyError(result.getDebugMessage());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        // Cancel gets its own callback. Every other non-OK code, and OK with a null list, goes to
        // onBuyError with the client's debug message.
        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            JNI.onBuyCancel();
        } else if (code != BillingClient.BillingResponseCode.OK || purchases == null) {
            JNI.onBuyError(billingResult.getDebugMessage());
        } else {
            // Each purchase is granted on its own, so one update can send several results to the
            // script.
            for (Purchase purchase : purchases) {
                grant(purchase);
            }
        }
    }

    /**
     * A purchase that fails the check is neither consumed nor acknowledged, so Play still holds it
     * as is. A purchase listing the subscription id is acknowledged and stays owned. Any other
     * purchase is consumed, which lets it be bought again.
     */
    private void grant(final Purchase purchase) {
        if (!isVerified(purchase)) {
            JNI.onBuyError("purchase not verified : " + purchase.getProducts());
            return;
        }
        if (purchase.getProducts().contains(SubscriptionSKU)) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();
            mBillingClient.acknowledgePurchase(params, result -> reportGrant(result, purchase));
        } else {
            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            mBillingClient.consumeAsync(params, (result, purchaseToken) -> reportGrant(result, purchase));
        }
    }

    /**
     * Success is sent only after Play confirms the consume or acknowledge, and it carries the
     * purchase's original JSON. A failed confirm sends that call's debug message instead.
     */
    private static void reportGrant(BillingResult result, Purchase purchase) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            JNI.onBuySucceed(purchase.getOriginalJson());
        } else {
            JNI.onBuyError(result.getDebugMessage());
        }
    }

    /**
     * Sends true when at least one owned subscription purchase lists SubscriptionSKU and verifies,
     * and false otherwise. With no owned purchases the loop never runs and false is sent. The
     * response code is not read.
     */
    public void querySubscription() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS).build();
        mBillingClient.queryPurchasesAsync(params, (billingResult, purchases) -> {
            boolean subscribed = false;
            for (Purchase purchase : purchases) {
                // The |= keeps true once any match is found, while later purchases are still
                // checked.
                subscribed |= purchase.getProducts().contains(SubscriptionSKU) && isVerified(purchase);
            }
            JNI.onSubscriptionStateChange(subscribed);
        });
    }

    /** Paid for, and signed by Play: SHA1withRSA over the original JSON, checked with PublicKey. */
    private static boolean isVerified(Purchase purchase) {
        // A purchase in any state other than PURCHASED is refused before any signature work, so it
        // is never granted.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return false;
        }
        // Exceptions such as a null or malformed PublicKey or bad base64 land in the catch and
        // count as unverified. So while the key is unset, every purchase is refused.
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(PublicKey, Base64.DEFAULT))));
            signature.update(purchase.getOriginalJson().getBytes(StandardCharsets.UTF_8));
            // A signature made with a different key gives false here rather than an exception.
            return signature.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT));
        } catch (Exception e) {
            Log.w(TAG, "signature not verified : " + e);
            return false;
        }
    }
}
