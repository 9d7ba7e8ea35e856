/*
 * Drives BillingManager through JNI's purchase calls against the stub BillingClient, which plays
 * back the flow outcome and owned purchases each test sets. Each test gets a fresh RSA key pair:
 * purchases signed with key should verify under the public key handed to JNI, and purchases signed
 * with otherKey must fail. Results are read as the strings sent to the script after the main
 * looper runs the posted callbacks.
 */
package org.cocos2dx.javascript.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class PurchaseTest extends AppTestBase {
    /**
     * These exact strings are what gets signed and what onBuySucceed must send back with its
     * quotes escaped.
     */
    private static final String GEM = "{\"productId\":\"gem\",\"purchaseToken\":\"gem-token\",\"purchaseState\":0}";
    private static final String VIP = "{\"productId\":\"vip\",\"purchaseToken\":\"vip-token\",\"purchaseState\":0}";
    private KeyPair key;
    private KeyPair otherKey;

    @Before
    public void setUpStore() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        key = generator.generateKeyPair();
        otherKey = generator.generateKeyPair();
        JNI.setPublicKey(Base64.encodeToString(key.getPublic().getEncoded(), Base64.NO_WRAP));
        JNI.setSubscriptionSKU("vip");
        // The stub's owned list is static and survives earlier tests, so it is reset here.
        BillingClient.setOwned(Collections.emptyList());
        JNI.init();
        // Drops whatever init sent to the script, so each test's first evals starts empty.
        evals();
    }

    /**
     * Signs the way isVerified checks: SHA1withRSA over the UTF-8 JSON, with the signature in
     * base64 without line breaks.
     */
    private static Purchase signed(String json, PrivateKey privateKey) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(privateKey);
        signature.update(json.getBytes(StandardCharsets.UTF_8));
        return new Purchase(json, Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
    }

    @Test
    public void verifiedPurchaseSucceedsAndIsConsumed() throws Exception {
        BillingClient.setNextFlow(BillingClient.BillingResponseCode.OK, signed(GEM, key.getPrivate()));
        JNI.buy("gem");
        // The original JSON arrives inside a double-quoted script string, with each quote escaped
        // by a backslash.
        assertEquals(Arrays.asList("cc.appSdk._jni_onBuySucceed(\"" + GEM.replace("\"", "\\\"") + "\")"), evals());
        assertTrue(BillingClient.consumedTokens().contains("gem-token"));
    }

    @Test
    public void unverifiedPurchaseIsErrorAndNotConsumed() throws Exception {
        // consumedTokens is static across tests, so the count is taken now and compared at the end
        // rather than expected to be empty.
        int consumed = BillingClient.consumedTokens().size();
        BillingClient.setNextFlow(BillingClient.BillingResponseCode.OK, signed(GEM, otherKey.getPrivate()));
        JNI.buy("gem");
        String notVerified = "cc.appSdk._jni_onBuyError(\"purchase not verified : [gem]\")";
        assertEquals(Arrays.asList(notVerified), evals());
        // With no public key the check throws and is caught, so even a correctly signed purchase
        // gets the same error.
        JNI.setPublicKey(null);
        BillingClient.setNextFlow(BillingClient.BillingResponseCode.OK, signed(GEM, key.getPrivate()));
        JNI.buy("gem");
        assertEquals(Arrays.asList(notVerified), evals());
        assertEquals(consumed, BillingClient.consumedTokens().size());
    }

    @Test
    public void cancelAndUnpaidFlows() {
        // A cancel carries no purchase. The stub falls back to unpaid after one flow, so the next
        // buy gets the stub's default error.
        BillingClient.setNextFlow(BillingClient.BillingResponseCode.USER_CANCELED, null);
        JNI.buy("gem");
        assertEquals(Arrays.asList("cc.appSdk._jni_onBuyCancel()"), evals());
        JNI.buy("vip");
        assertEquals(Arrays.asList("cc.appSdk._jni_onBuyError(\"no payment made\")"), evals());
    }

    @Test
    public void restoreSubscriptionNeedsVerifiedOwnedSku() throws Exception {
        String changed = "cc.appSdk._jni_onSubscriptionStateChange(";
        // One of the two owned purchases is the subscription, and that verified vip alone is
        // enough for true.
        BillingClient.setOwned(Arrays.asList(signed(VIP, key.getPrivate()), signed(GEM, key.getPrivate())));
        JNI.restoreSubscription();
        assertEquals(Arrays.asList(changed + "true)"), evals());
        BillingClient.setOwned(Collections.emptyList());
        JNI.restoreSubscription();
        // An owned vip signed by the wrong key counts as not subscribed, just like owning nothing.
        BillingClient.setOwned(Arrays.asList(signed(VIP, otherKey.getPrivate())));
        JNI.restoreSubscription();
        assertEquals(Arrays.asList(changed + "false)", changed + "false)"), evals());
    }
}
