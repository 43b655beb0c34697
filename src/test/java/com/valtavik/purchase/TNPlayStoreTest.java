/*
 * Drives TNPlayStore against InAppBillingService, whose products, purchases and query response are
 * set through static calls, and checks the game-side calls logged under GameSide.TAG. Each test
 * seeds the service, then calls createIAB, purchaseProduct or checkFinishAndConsume. It then waits
 * with waitForGame for the exact callback string, since query and consume results arrive later.
 * Settings for the query response and Play services status are static, so they are restored in
 * finally blocks to keep them from leaking into later tests.
 */
package com.valtavik.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.valtavik.utils.IabHelper;

import org.cocos2dx.lua.AppTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class TNPlayStoreTest extends AppTest {
    /**
     * COINS and GEMS must match the product JSON that TNPlayStore forwards, field for field and in
     * the same order, because QUERIED is compared as an exact string.
     */
    static final String COINS = "{\"productId\":\"coins\",\"type\":\"inapp\",\"title\":\"100 coins\",\"price\":\"$0.99\"}";
    static final String GEMS = "{\"productId\":\"gems\",\"type\":\"inapp\",\"title\":\"5 gems\",\"price\":\"$1.99\"}";
    static final String QUERIED = "onQueryInventoryFinishedFromJava({\"SKU\":[" + COINS + "," + GEMS + "]}, {\"Purchased\":[]})";

    /**
     * The purchase always names the coins product and differs only by purchaseToken; the consume
     * error message quotes that token, as in "Error consuming purchase owned-2".
     */
    static String purchase(String token) {
        return "{\"orderId\":\"GPA.1\",\"productId\":\"coins\",\"purchaseToken\":\"" + token + "\"}";
    }

    void queryProducts() throws Exception {
        InAppBillingService.addProduct("coins", "100 coins", "$0.99");
        InAppBillingService.addProduct("gems", "5 gems", "$1.99");
        // The SKU list has an empty entry and an "unsold" id with no product added, yet QUERIED
        // lists only coins and gems, so the test expects both to be dropped.
        TNPlayStore.createIAB("{\"SKU\":[\"coins\",\"\",\"gems\",\"unsold\"]}");
    }

    @Test
    public void queryGivesProductsAndLeavesOutUnverifiedPurchases() throws Exception {
        // The store does not accept this signature, so verification fails and the purchase is
        // logged as not added, leaving Purchased empty.
        InAppBillingService.addPurchase(purchase("owned-1"), "c2lnbmF0dXJl");
        TNPlayStore.setIsConsumeAllInvalidPurchases(1);
        queryProducts();
        waitForGame(QUERIED);
        assertTrue(logs("PlayStore").contains("In-app billing warning: Purchase signature verification FAILED. Not adding item: " + purchase("owned-1")));
        // the flag is spent on that query; the unverified purchase was not in the inventory, so it stays owned
        assertEquals(0, TNPlayStore.getIsConsumeAllInvalidPurchases());
        assertEquals(InAppBillingService.RESULT_OK, InAppBillingService.consumePurchase("owned-1"));

        // An empty SKU array still runs a query and reports two empty lists, while an empty
        // string, as the next test shows, reaches no query.
        TNPlayStore.createIAB("{\"SKU\":[]}");
        waitForGame("onQueryInventoryFinishedFromJava({\"SKU\":[]}, {\"Purchased\":[]})");
    }

    @Test
    public void queryFailuresAndMissingInputReachNoQuery() throws Exception {
        InAppBillingService.setQueryResponse(2);
        try {
            TNPlayStore.createIAB("{\"SKU\":[\"coins\"]}");
            // Response 2 fails the owned-items query, and the game receives that code together
            // with the helper's message.
            waitForGame("onQueryInventroyFailed(2, Error refreshing inventory (querying owned items).)");
        } finally {
            InAppBillingService.setQueryResponse(InAppBillingService.RESULT_OK);
        }

        // With Play services missing, createIAB shows an error dialog instead of querying.
        GooglePlayServicesUtil.setStatus(ConnectionResult.SERVICE_MISSING);
        try {
            TNPlayStore.createIAB("{\"SKU\":[\"coins\"]}");
        } finally {
            GooglePlayServicesUtil.setStatus(ConnectionResult.SUCCESS);
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        TNPlayStore.createIAB("");
        TNPlayStore.cleanup();
        TNPlayStore.createIAB("{\"SKU\":[\"coins\"]}");
        // Only the empty-string call and the call after cleanup log this message; the count of 2
        // shows the failed and SERVICE_MISSING calls did not.
        assertEquals(2, logs("PlayStore").stream().filter("Empty skus or mActivity is null."::equals).count());
    }

    @Test
    public void purchaseResultsComeBackThroughTheActivity() throws Exception {
        queryProducts();
        waitForGame(QUERIED);
        // No purchase has been started yet, so even request code 10001 is not handled.
        assertFalse(TNPlayStore.handleIABActivityResult(10001, Activity.RESULT_OK, null));

        TNPlayStore.purchaseProduct("coins", "payload-1");
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10001, started.requestCode);
        assertEquals("coins", started.intent.getStringExtra("sku"));
        assertEquals("payload-1", started.intent.getStringExtra("developerPayload"));
        assertFalse(TNPlayStore.handleIABActivityResult(1, Activity.RESULT_OK, null));
        // A cancel with no result data reaches the game as -1005.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        waitForGame("onIabPurchaseFailed(-1005, User canceled.)");

        TNPlayStore.purchaseProduct("coins", "payload-2");
        started = shadowOf(activity).getNextStartedActivityForResult();
        // The purchase data does come back through the activity, but its signature fails, giving
        // -1003; verifyReceipt rejects the same pair when called directly.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, purchase("bought-1"))
                .putExtra(IabHelper.RESPONSE_INAPP_SIGNATURE, "c2lnbmF0dXJl"));
        waitForGame("onIabPurchaseFailed(-1003, Signature verification failed.)");
        assertFalse(TNPlayStore.verifyReceipt(purchase("bought-1"), "c2lnbmF0dXJl"));
    }

    @Test
    public void purchaseBeforeSetupSetsBillingUpAgain() throws Exception {
        // The failed query leaves setup unfinished, so the first purchase starts no activity and
        // sets billing up again; only after QUERIED does a second purchase start the flow.
        InAppBillingService.setQueryResponse(2);
        queryProducts();
        waitForGame("onQueryInventroyFailed(2, Error refreshing inventory (querying owned items).)");
        InAppBillingService.setQueryResponse(InAppBillingService.RESULT_OK);

        TNPlayStore.purchaseProduct("coins", "payload");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        waitForGame(QUERIED);
        TNPlayStore.purchaseProduct("coins", "payload");
        assertEquals(10001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void consumeOfOwnedAndOfOtherPurchases() throws Exception {
        InAppBillingService.addPurchase(purchase("owned-2"), "");
        // Both calls are made while the InAppBillingService class lock is held; the test expects
        // one to log a null purchase and the other to reach onConsumeFinishedFromJava.
        synchronized (InAppBillingService.class) {
            TNPlayStore.checkFinishAndConsume("inapp", purchase("owned-2"), "");
            TNPlayStore.checkFinishAndConsume("inapp", purchase("owned-2"), "");
        }
        assertTrue(logs("PlayStore").contains("[onConsumeFinished] purchase is null, return;"));
        waitForGame("onConsumeFinishedFromJava(" + purchase("owned-2") + ")");

        // The purchase is already consumed, so a third consume fails with response 8.
        TNPlayStore.checkFinishAndConsume("inapp", purchase("owned-2"), "");
        waitForGame("onConsumeFailed(" + purchase("owned-2") + ", 8, Error consuming purchase owned-2)");
    }

    @Test
    public void cleanupDisposesOnceTheRunningQueryEnds() throws Exception {
        queryProducts();
        waitForGame(QUERIED);
        // The helper is kept so it can still be checked after cleanup clears
        // TNPlayStore.mIabHelper.
        IabHelper helper = TNPlayStore.mIabHelper;
        synchronized (InAppBillingService.class) {
            // The test expects the query started here to still be running while the lock is held,
            // so cleanup leaves mSetupDone set; disposal clears it only after the lock is
            // released.
            TNPlayStore.createIAB("{\"SKU\":[\"coins\"]}");
            TNPlayStore.cleanup();
            assertTrue(helper.mSetupDone);
        }
        waitFor(() -> !helper.mSetupDone);
        assertNull(TNPlayStore.mIabHelper);
    }
}
