/*
 * Parses the purchase JSON once, at construction, only to pull out the token, and keeps the JSON
 * and signature as received; invalid JSON throws JSONException, which IabHelper turns into
 * IABHELPER_BAD_RESPONSE.
 */
package com.valtavik.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it: its JSON, the store's signature of that JSON, and the
 * purchase token that consuming it needs.
 */
public class Purchase {
    String mItemType;
    String mOriginalJson;
    String mSignature;
    String mToken;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        // Because this uses optString, JSON without purchaseToken raises no exception and just
        // leaves an empty token for consume to send.
        mToken = new JSONObject(jsonPurchaseInfo).optString("purchaseToken");
    }

    public String getItemType() {
        return mItemType;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    /**
     * Same string as getOriginalJson.
     */
    public String getJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getToken() {
        return mToken;
    }
}
