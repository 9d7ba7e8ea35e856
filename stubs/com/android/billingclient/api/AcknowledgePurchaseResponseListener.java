// Stand-in for the Google Play Billing Library (6.2 API), which is not served.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
