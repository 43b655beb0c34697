/*
 * Connects Google Play in-app billing to native code through static state and JNI callbacks. init
 * must run first, because createIAB returns early while mActivity is null. createIAB checks that
 * Play services are available, parses the product-ID JSON, sets up the IabHelper if needed and
 * queries inventory. mGotInventoryListener then marks setup finished, stores the inventory and
 * sends product details and owned purchases to native code as JSON strings on the GL thread.
 * purchaseProduct launches a purchase only after that query has succeeded, and
 * checkFinishAndConsume consumes a purchase rebuilt from native data, reporting through
 * mConsumeFinishedListener.
 */
package com.valtavik.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.valtavik.utils.IabException;
import com.valtavik.utils.IabHelper;
import com.valtavik.utils.IabResult;
import com.valtavik.utils.Inventory;
import com.valtavik.utils.Purchase;
import com.valtavik.utils.Security;
import com.valtavik.utils.SkuDetails;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TNPlayStore
{
    /**
     * Shared billing helper. It is null before init and after cleanup, and createIAB recreates it
     * from mActivity whenever it is null.
     */
    static IabHelper mIabHelper = null;
    static AppActivity mActivity = null;
    /**
     * Set to true only by a successful inventory query. purchaseProduct reads it to choose between
     * launching a purchase and rerunning setup.
     */
    static boolean mHelperSetupFinish = false;
    /**
     * Last product-ID JSON accepted by createIAB, kept so purchaseProduct can rerun setup with the
     * same list.
     */
    private static String skuJson = "";
    /**
     * Latest inventory from a successful query; cleanup does not reset it.
     */
    public static Inventory Inventory = null;
    static final String PLAY_STORE_BASE64ENCODED_PUBLICKEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    private static final String PLAY_STORE_TAG = "PlayStore";
    private static final int RC_REQUEST = 10001; // arbitrary request code for the purchase flow

    public static void init(AppActivity activity){
        Log.i(PLAY_STORE_TAG,"init TNPlayStore Android");
        mActivity = activity;
        mIabHelper = new IabHelper(mActivity, PLAY_STORE_BASE64ENCODED_PUBLICKEY);
        // Enable debug logging.
        mIabHelper.enableDebugLogging(true, PLAY_STORE_TAG);
    }

    /**
     * Resets the setup state so a later createIAB starts again from a new helper. The helper is
     * asked to dispose when its pending work finishes, not immediately.
     */
    public static void cleanup(){
        Log.i(PLAY_STORE_TAG,"TNPlayStore cleanup");
        mActivity = null;
        skuJson = "";
        mHelperSetupFinish = false;
        if (mIabHelper != null) {
            mIabHelper.disposeWhenFinished();
            mIabHelper = null;
        }
    }

    /**
     * A non-zero value makes the next successful inventory query consume every owned purchase,
     * after which the flag is set back to 0.
     */
    public static int isConsumeAllInvalidPurchases = 0;

    /**
     * Consumes each purchase in turn with the blocking consume call. A failed consume is printed
     * and the loop moves on to the next purchase.
     */
    public static void consumeAllInvalidPurchases(List<Purchase> invalidPurchase){
        for (Purchase database_purchase : invalidPurchase) {

            try {
                mIabHelper.consume(database_purchase);

            } catch (IabException IabException) {
                IabException.printStackTrace();
            }

        }
    }

    /**
     * Returns whether the helper handled the activity result, and false when no helper exists.
     */
    public static boolean handleIABActivityResult(int requestCode, int resultCode, Intent intent){
        boolean ret = false;
        if(mIabHelper!=null){
            ret = mIabHelper.handleActivityResult(requestCode, resultCode, intent);
        }
        return ret;
    }

    /**
     * Expects JSON such as {"SKU":["gems_1","","gems_2"]}; empty IDs are dropped, so the query
     * list becomes [gems_1, gems_2].
     */
    public static void createIAB(final String skuJson) throws JSONException{
        if( skuJson.isEmpty() || mActivity == null ){
            Log.e(PLAY_STORE_TAG,"Empty skus or mActivity is null.");
            return;
        }

        // When Play services are not available, the error dialog is posted to the UI thread,
        // because dialogs must be shown there, and billing setup is skipped.
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity.getApplicationContext());
        if( result != ConnectionResult.SUCCESS ){
            Log.e(PLAY_STORE_TAG,"Error: Unavaliable "+"GooglePlayServicesUtil.isGooglePlayServicesAvailable");
            try {
                final int googlePlayServicesAvailable = result;
                mActivity.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(googlePlayServicesAvailable, mActivity, 0);
                            if (!dialog.isShowing())
                            {
                            	dialog.show();
                            }
                        }
                        catch (Exception e) {
                            Log.e(PLAY_STORE_TAG,"DialogException: "+e.getMessage());
                        }
                    }
                });
            } catch (Exception e)
            {
                Log.e(PLAY_STORE_TAG,"Exception: "+e.getMessage());
            }
            return;
        }
        Log.d(PLAY_STORE_TAG,"GooglePlayServicesUtil.isGooglePlayServicesAvailable");

        // The list is stored only after the services check passes, so purchaseProduct can later
        // rerun setup with it.
        TNPlayStore.skuJson = skuJson;
        final List<String> skus = new ArrayList<String>();
        JSONObject obj = new JSONObject(TNPlayStore.skuJson);
        JSONArray jSkus = obj.optJSONArray("SKU");
        int skuNum = jSkus.length();
        for(int i=0; i<skuNum; ++i)
        {
            String skuId = jSkus.getString(i);
            if( skuId.length() > 0 )
            {
                skus.add( skuId );
            }
        }

        // The helper can be null here after cleanup or after purchaseProduct has dropped it.
        if(mIabHelper==null){
            init(mActivity);
        }
        // Setup runs once per helper. The inventory query starts from the setup callback only when
        // setup succeeds; otherwise the failure is logged and mHelperSetupFinish stays false.
        if (!mIabHelper.mSetupDone) {
            // Not Setup Yet
            try {
                Log.d(PLAY_STORE_TAG,"Starting setup.");
                mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        // Oh noes, there was a problem.
                        Log.d(PLAY_STORE_TAG, "Problem setting up in-app billing: " + result);
                        return;
                    }

                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    Log.d(PLAY_STORE_TAG,"Setup successful. Querying inventory.");
                    try {
                        // The true argument requests SKU details for the listed products as well
                        // as the purchases the user owns.
                        mIabHelper.queryInventoryAsync(true, skus, null, mGotInventoryListener);
                    } catch (Exception e) {
                        Log.d(PLAY_STORE_TAG,"Exception: queryInventoryAsync -> "+e.getMessage());
                    }
                }
            });
            }
            catch (Exception e) {
                Log.d(PLAY_STORE_TAG,"Exception: Catch Querying inventory exception! -> "+e.getMessage());
            }
        }
        else {
            // Setup is already done, so the query is started directly on the UI thread.
            mActivity.runOnUiThread( new Runnable() {
                @Override
                public void run(){
                    try {
                        mIabHelper.queryInventoryAsync(true, skus, null, mGotInventoryListener);
                    } catch (Exception e){
                        Log.d(PLAY_STORE_TAG,"Exception: queryInventoryAsync -> "+e.getMessage());
                    }
                }
            }
            );
        }
    }

    /**
     * Before the first successful inventory query, the helper is dropped and createIAB rebuilds it
     * with the stored product list. The purchase is not launched in that case, so the caller has
     * to request it again after setup completes.
     */
    static public final void purchaseProduct(String skuID,String payload){
        if( mHelperSetupFinish ){
            try {
                // "inapp" selects a one-time product. The result returns through
                // handleIABActivityResult to mPurchaseFinishedListener.
                mIabHelper.launchPurchaseFlow(mActivity, skuID, "inapp",null, RC_REQUEST,mPurchaseFinishedListener,payload);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else {
            IabHelper iab = null;
            TNPlayStore.mIabHelper = iab;
            try {
                TNPlayStore.createIAB(TNPlayStore.skuJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Verifies the signature of the signed purchase data against the Play Store public key. */
    static public final boolean verifyReceipt(String signedData, String signature) {
        return Security.verifyPurchase(PLAY_STORE_BASE64ENCODED_PUBLICKEY, signedData, signature);
    }

    /**
     * Listener that's called when we finish querying the items and subscriptions we own
     */
    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // On failure, the response code and message are posted to native code on the GL thread,
        // and mHelperSetupFinish keeps its value.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(PLAY_STORE_TAG,"Query inventory finished.");

            final IabResult iabResult = result;

            // Is it a failure?
            if (result.isFailure()) {
                Log.d(PLAY_STORE_TAG,"Failed to query inventory: " + result);
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onQueryInventroyFailed(iabResult.getResponse(), iabResult.getMsg());
                    }
                });
                return;
            }

            // Have we been disposed of in the meantime? If so, quit.
            if (mIabHelper == null) return;

            Log.d(PLAY_STORE_TAG,"Query inventory was successful.");
            // From here on, purchaseProduct launches purchases instead of rerunning setup.
            mHelperSetupFinish = true;

            // Consumption happens at most once per request, because the flag is cleared right
            // after.
            if ( isConsumeAllInvalidPurchases > 0 ){
                consumeAllInvalidPurchases( inventory.getAllPurchases() );
                isConsumeAllInvalidPurchases = 0;
            }

            TNPlayStore.Inventory = inventory;

            // Appends each detail's JSON followed by a comma, then removes the trailing comma only
            // when at least one item was added. Two details give {"SKU":[d1,d2]}, and none gives
            // {"SKU":[]}.
            StringBuffer sb = new StringBuffer();
            List<SkuDetails> details = inventory.getAllSkuDetails();
            sb.append("{\"SKU\":[");
            for(SkuDetails product : details){
                sb.append(product.getJson()).append(',');
            }
            if( sb.length() > "{\"SKU\":[".length() ){
                sb.deleteCharAt(sb.length()-1);
            }
            sb.append("]}");
            sb.append((char) 0);
            sb.deleteCharAt(sb.length()-1);

            StringBuffer purchasedJsonArray = new StringBuffer();
            List<Purchase> purchaseds = inventory.getAllPurchases();
            purchasedJsonArray.append("{\"Purchased\":[");
            // Each non-null purchase becomes {"OriginalJson":...,"Signature":...}. putOpt skips
            // null values, so a key can be absent.
            for(Purchase purchase : purchaseds){
                if(purchase==null)
                    continue;
                JSONObject jobj = new JSONObject();
                try {
                    jobj.putOpt("OriginalJson",purchase.getOriginalJson());
                    jobj.putOpt("Signature",purchase.getSignature());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                purchasedJsonArray.append(jobj.toString()).append(',');
            }
            if( purchasedJsonArray.length() > "{\"Purchased\":[".length() ){
                purchasedJsonArray.deleteCharAt(purchasedJsonArray.length()-1);
            }
            purchasedJsonArray.append("]}");
            purchasedJsonArray.append((char) 0);
            purchasedJsonArray.deleteCharAt(purchasedJsonArray.length()-1);

            // Final references let the Runnable capture both buffers, which are turned into
            // strings and handed to native code on the GL thread.
            final StringBuffer native_json_sb = sb;
            final StringBuffer native_purchases_json = purchasedJsonArray;

            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onQueryInventoryFinishedFromJava(native_json_sb.toString(),native_purchases_json.toString());
                }
            });
        }
    };


    // Callback for when a purchase is finished
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // A failure posts its response code and message to native code on the GL thread. A success
        // passes the original JSON and signature to native code directly on the listener's thread.
        public void onIabPurchaseFinished(IabResult iabResult, Purchase purchase) {

            if (iabResult.isFailure()) {
                Log.d(PLAY_STORE_TAG,"Error purchasing: " + iabResult );
                final IabResult result = iabResult;
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onIabPurchaseFailed(result.getResponse(), result.getMsg());
                    }
                });
                return;
            }

            onIabPurchaseFinishedFromJava(purchase.getOriginalJson(),purchase.getSignature());
        }
    };

    // Called when consumption is complete
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // A null purchase is logged and ignored. A successful consume passes the purchase JSON to
        // native code on the calling thread, while a failure posts the JSON, response code and
        // message to the GL thread.
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            if (purchase == null) {
                Log.d(PLAY_STORE_TAG,"[onConsumeFinished] purchase is null, return;");
                return;
            }

            final String jsonStr = purchase.getJson();

            if (!result.isFailure()) {
                // Successfully consumed; hand the purchase data to the native side.
                Log.d(PLAY_STORE_TAG,"Consumption successful. Provisioning.");

                onConsumeFinishedFromJava(jsonStr);

            }
            else {
                Log.d(PLAY_STORE_TAG,"Error while consuming: " + result);

                final IabResult iabResult = result;
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onConsumeFailed(jsonStr,iabResult.getResponse(),iabResult.getMsg());
                    }
                });
            }
        }
    };

    /**
     * Rebuilds a Purchase from strings supplied by native code and consumes it asynchronously on
     * the UI thread, with the outcome arriving in mConsumeFinishedListener. A JSONException from
     * building the Purchase is thrown before anything is scheduled.
     */
    final static public void checkFinishAndConsume(String orderID, String json, String sig) throws JSONException {
        Purchase purchase = new Purchase(orderID, json, sig);
        final Purchase pPurchase = purchase;
        Log.d(PLAY_STORE_TAG,"id:"+orderID + "purchase.type: " + pPurchase.getItemType() );

        mActivity.runOnUiThread( new Runnable(){
            @Override
            public void run() {
                try {
                    mIabHelper.consumeAsync(pPurchase, mConsumeFinishedListener);
                    Log.d(PLAY_STORE_TAG, "[checkFinishAndConsume] success!");
                }
                catch (IabHelper.IabAsyncInProgressException ex) {
                    Log.d(PLAY_STORE_TAG, "[checkFinishAndConsume] failed! error: " + ex.getMessage() );
                    // response code 6: generic billing error
                    mConsumeFinishedListener.onConsumeFinished(null, new IabResult(6, ex.getMessage()));
                }
            }
        });
    }


    public static int getIsConsumeAllInvalidPurchases() {
        return isConsumeAllInvalidPurchases;
    }

    /**
     * Set this to a non-zero value before createIAB so that the next successful inventory query
     * consumes all owned purchases.
     */
    public static void setIsConsumeAllInvalidPurchases(int isConsumeAllInvalidPurchases) {
        TNPlayStore.isConsumeAllInvalidPurchases = isConsumeAllInvalidPurchases;
    }

    //Native JNI
    public static native void onQueryInventoryFinishedFromJava(String allSkuDetails, String allPurchase);
    /**
     * These methods are implemented in native code. The query callbacks and the failure callbacks
     * are posted to the GL thread, while the purchase-success and consume-success callbacks are
     * called directly from the billing listeners.
     */
    public static native void onIabPurchaseFinishedFromJava(String data, String signature);
    public static native void onConsumeFinishedFromJava(String data);
    public static native void onQueryInventroyFailed(int errorCode,String message);
    public static native void onIabPurchaseFailed(int errorCode,String message);
    public static native void onConsumeFailed(String data,int errorCode,String message);
}
