/*
 * The game's side of TNPlayStore's native callbacks (see GameSide).
 */
package org.cocos2dx.lua;

import com.valtavik.purchase.TNPlayStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Store results and failures reach no native code here; each callback only logs its name and
 * arguments under tag Game.
 */
@Implements(TNPlayStore.class)
public class ShadowTNPlayStore {
    @Implementation
    protected static void onQueryInventoryFinishedFromJava(String allSkuDetails, String allPurchase) {
        GameSide.call("onQueryInventoryFinishedFromJava", allSkuDetails, allPurchase);
    }

    @Implementation
    protected static void onIabPurchaseFinishedFromJava(String data, String signature) {
        GameSide.call("onIabPurchaseFinishedFromJava", data, signature);
    }

    @Implementation
    protected static void onConsumeFinishedFromJava(String data) {
        GameSide.call("onConsumeFinishedFromJava", data);
    }

    @Implementation
    protected static void onQueryInventroyFailed(int errorCode, String message) {
        GameSide.call("onQueryInventroyFailed", errorCode, message);
    }

    @Implementation
    protected static void onIabPurchaseFailed(int errorCode, String message) {
        GameSide.call("onIabPurchaseFailed", errorCode, message);
    }

    @Implementation
    protected static void onConsumeFailed(String data, int errorCode, String message) {
        GameSide.call("onConsumeFailed", data, errorCode, message);
    }
}
