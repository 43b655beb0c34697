/*
 * Stand-in for the Play Store's in-app billing service, which IabHelper reaches directly here
 * instead of binding to it. It answers unpaid: it sells only the products and knows only the owned
 * purchases that a test's own call adds, and its purchase screen is an Intent for its result.
 */
package com.android.vending.billing;

import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private static final Map<String, String> sProducts = new LinkedHashMap<String, String>();
    // purchase token -> { purchase data, signature }
    private static final Map<String, String[]> sOwned = new LinkedHashMap<String, String[]>();
    private static int sQueryResponse = RESULT_OK;

    /** A test's own call: the store sells this product. */
    public static synchronized void addProduct(String sku, String title, String price) throws JSONException {
        sProducts.put(sku, new JSONObject().put("productId", sku).put("type", "inapp")
                .put("title", title).put("price", price).toString());
    }

    /** A test's own call: the user owns this purchase. */
    public static synchronized void addPurchase(String purchaseData, String signature) throws JSONException {
        sOwned.put(new JSONObject(purchaseData).getString("purchaseToken"), new String[] { purchaseData, signature });
    }

    /** A test's own call: how the queries answer, e.g. 2 (service unavailable) with the network down. */
    public static synchronized void setQueryResponse(int response) {
        sQueryResponse = response;
    }

    /**
     * Takes only the type and supports only in-app products in this stub, while the Play Store's
     * billing service also takes an API version and package name and supports subscriptions.
     */
    public static int isBillingSupported(String type) {
        return "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    public static synchronized int getPurchases(List<String> dataList, List<String> signatureList) {
        if (sQueryResponse == RESULT_OK) {
            for (String[] owned : sOwned.values()) {
                dataList.add(owned[0]);
                signatureList.add(owned[1]);
            }
        }
        return sQueryResponse;
    }

    public static synchronized int getSkuDetails(List<String> skus, List<String> detailsList) {
        if (sQueryResponse == RESULT_OK) {
            for (String sku : skus) {
                if (sProducts.containsKey(sku)) {
                    detailsList.add(sProducts.get(sku));
                }
            }
        }
        return sQueryResponse;
    }

    /**
     * Returns the Intent itself in this stub, while the Play Store's billing service returns a
     * Bundle with a response code and a PendingIntent under BUY_INTENT.
     */
    public static Intent getBuyIntent(String sku, String type, String developerPayload) {
        return new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                .putExtra("sku", sku).putExtra("type", type).putExtra("developerPayload", developerPayload);
    }

    public static synchronized int consumePurchase(String purchaseToken) {
        return sOwned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
