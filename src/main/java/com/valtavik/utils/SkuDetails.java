/*
 * Wraps one item-details JSON string from the store, unparsed.
 */
package com.valtavik.utils;

/**
 * A product as the store describes it, kept as the store's JSON.
 */
public class SkuDetails {
    String mJson;

    public SkuDetails(String json) {
        mJson = json;
    }

    public String getJson() {
        return mJson;
    }
}
