/*
 * Wraps the InAppBillingService calls for one-time items: setup checks support, inventory queries
 * gather signature-checked purchases and item details, a purchase goes through a store screen, and
 * consume spends a purchase's token. flagStartAsync claims a single slot and throws if it is
 * taken; flagEndAsync frees it when a worker thread ends or the purchase answer arrives. Workers
 * post results through a main-looper Handler only after freeing the slot, so a listener may start
 * the next operation from its callback.
 */
package com.valtavik.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Play Store in-app billing for the game. Async operations run one at a time off the UI thread,
 * and their listeners are called on the UI thread.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Helper codes are negative, set apart from the store's own codes, which IabResult carries as
     * they come.
     */
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    public static final String ITEM_TYPE_INAPP = "inapp";
    // Keys of the purchase screen's result
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

    /**
     * True only after startSetup saw an OK response; dispose resets it.
     */
    public boolean mSetupDone = false;
    boolean mDebugLog = false;
    String mDebugTag = "IabHelper";
    String mSignatureBase64;
    /**
     * Bound to the main looper, so posted listener calls run on the UI thread whatever thread
     * posts them.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Guarded by the synchronized flag methods; mAsyncOperation names the running operation for
     * the message when a second one is refused.
     */
    boolean mAsyncInProgress = false;
    String mAsyncOperation = "";
    /**
     * Set by disposeWhenFinished during an async operation, so that flagEndAsync disposes when
     * that operation ends.
     */
    boolean mDisposeAfterAsync = false;

    /**
     * Written by launchPurchaseFlow and read by handleActivityResult to match the store's answer
     * to the flow and to give its Purchase a type.
     */
    int mRequestCode;
    String mPurchasingItemType;
    OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable, String tag) {
        mDebugLog = enable;
        mDebugTag = tag;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        logDebug("Checking for in-app billing support.");
        // Runs synchronously on the caller's thread, so the listener is called before startSetup
        // returns.
        int response = InAppBillingService.isBillingSupported(ITEM_TYPE_INAPP);
        mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
        listener.onIabSetupFinished(new IabResult(response,
                mSetupDone ? "Setup successful." : "Error checking for billing support."));
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
            final List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        // Throws IabAsyncInProgressException before any thread starts if another operation holds
        // the slot.
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            public void run() {
                // Starts as success and is replaced only by a thrown IabException's result; on
                // failure the listener gets a null Inventory.
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                Inventory inv = null;
                try {
                    inv = queryInventory(querySkuDetails, moreItemSkus);
                } catch (IabException e) {
                    result = e.getResult();
                }
                // The slot is freed before posting, so by the time the listener runs it can start
                // another async operation.
                flagEndAsync();
                final IabResult resultF = result;
                final Inventory invF = inv;
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onQueryInventoryFinished(resultF, invF);
                    }
                });
            }
        }).start();
    }

    /**
     * Owned purchases whose signature does not verify with the app's key are left out.
     */
    Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus) throws IabException {
        Inventory inv = new Inventory();
        List<String> dataList = new ArrayList<String>();
        List<String> signatureList = new ArrayList<String>();
        // Fills the two lists in parallel: signatureList.get(i) is the signature of
        // dataList.get(i).
        int response = InAppBillingService.getPurchases(dataList, signatureList);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            throw new IabException(response, "Error refreshing inventory (querying owned items).");
        }
        try {
            for (int i = 0; i < dataList.size(); ++i) {
                // A failed check is only logged as a warning, and the rest still load: with two
                // owned items and one bad signature, the inventory holds one.
                if (Security.verifyPurchase(mSignatureBase64, dataList.get(i), signatureList.get(i))) {
                    inv.mPurchases.add(new Purchase(ITEM_TYPE_INAPP, dataList.get(i), signatureList.get(i)));
                } else {
                    logWarn("Purchase signature verification FAILED. Not adding item: " + dataList.get(i));
                }
            }
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
        // Details are fetched only when asked for and given a list; each JSON string is kept raw
        // in a SkuDetails.
        if (querySkuDetails && moreItemSkus != null) {
            List<String> details = new ArrayList<String>();
            response = InAppBillingService.getSkuDetails(moreItemSkus, details);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error refreshing inventory (querying prices of items).");
            }
            for (String json : details) {
                inv.mSkuDetails.add(new SkuDetails(json));
            }
        }
        return inv;
    }

    /**
     * Starts the store's purchase screen; its answer comes back through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, List<String> oldSkus,
            int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // The slot stays taken until handleActivityResult matches this request code, so a second
        // purchase or query before then is refused.
        flagStartAsync("launchPurchaseFlow");
        logDebug("Constructing buy intent for " + sku + ", item type: " + itemType);
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        mPurchasingItemType = itemType;
        // The request code is what ties the activity result back here, so it must differ from the
        // codes of other requests the activity makes.
        act.startActivityForResult(InAppBillingService.getBuyIntent(sku, itemType, extraData), requestCode);
    }

    /**
     * Returns false when the result is not the answer to a running purchase flow.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener is also null after dispose, so results arriving after disposal go to the
        // activity's own handling.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the listener runs, so a repeated result for the same code returns false
        // instead of reporting twice.
        mPurchaseListener = null;
        flagEndAsync();

        IabResult result;
        Purchase purchase = null;
        // A non-OK activity result or a missing intent counts as cancelled (-1005), whatever the
        // store sent.
        if (resultCode != Activity.RESULT_OK || data == null) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else {
            // A missing RESPONSE_CODE is taken as OK; with RESPONSE_CODE 7, the result is 7
            // "Problem purchasing item." and the purchase stays null.
            int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                result = new IabResult(response, "Problem purchasing item.");
            } else if (!Security.verifyPurchase(mSignatureBase64, purchaseData, signature)) {
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
            } else {
                try {
                    purchase = new Purchase(mPurchasingItemType, purchaseData, signature);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        }
        logDebug("Purchase finished: " + result);
        // Unlike the worker-thread operations, this calls the listener directly on the thread that
        // delivered the activity result.
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    public void consume(Purchase itemInfo) throws IabException {
        // Synchronous, blocking on the store call; consumeAsync runs it off the UI thread.
        int response = InAppBillingService.consumePurchase(itemInfo.getToken());
        if (response != BILLING_RESPONSE_RESULT_OK) {
            throw new IabException(response, "Error consuming purchase " + itemInfo.getToken());
        }
        logDebug("Successfully consumed purchase " + itemInfo.getToken());
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("consume");
        new Thread(new Runnable() {
            public void run() {
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume.");
                try {
                    consume(purchase);
                } catch (IabException e) {
                    result = e.getResult();
                }
                // Same order as the inventory query: free the slot, then post the result to the UI
                // thread.
                flagEndAsync();
                final IabResult resultF = result;
                mHandler.post(new Runnable() {
                    public void run() {
                        listener.onConsumeFinished(purchase, resultF);
                    }
                });
            }
        }).start();
    }

    /**
     * Disposes now, or when the running async operation ends.
     */
    public synchronized void disposeWhenFinished() {
        // Synchronized with the flag methods, so the check and the deferral can't interleave with
        // flagEndAsync.
        if (mAsyncInProgress) {
            logDebug("Will dispose after async operation finishes.");
            mDisposeAfterAsync = true;
        } else {
            dispose();
        }
    }

    void dispose() {
        logDebug("Disposing.");
        // Resets only the setup state and the purchase listener; worker threads already running
        // still post their results.
        mSetupDone = false;
        mPurchaseListener = null;
    }

    synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    synchronized void flagEndAsync() {
        logDebug("Ending async operation: " + mAsyncOperation);
        mAsyncOperation = "";
        mAsyncInProgress = false;
        // The disposal deferred by disposeWhenFinished runs here, inside the same lock.
        if (mDisposeAfterAsync) {
            dispose();
        }
    }

    void logDebug(String msg) {
        // Debug lines appear only after enableDebugLogging(true, tag); logWarn always writes.
        if (mDebugLog) {
            Log.d(mDebugTag, msg);
        }
    }

    void logWarn(String msg) {
        Log.w(mDebugTag, "In-app billing warning: " + msg);
    }
}
