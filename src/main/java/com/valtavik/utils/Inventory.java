/*
 * Filled by IabHelper.queryInventory through its package-visible lists; the getters hand out new
 * copies, so changing a returned list leaves the inventory as it was.
 */
package com.valtavik.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The product details and the owned purchases that an inventory query found.
 */
public class Inventory {
    List<SkuDetails> mSkuDetails = new ArrayList<SkuDetails>();
    List<Purchase> mPurchases = new ArrayList<Purchase>();

    public List<SkuDetails> getAllSkuDetails() {
        return new ArrayList<SkuDetails>(mSkuDetails);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchases);
    }
}
