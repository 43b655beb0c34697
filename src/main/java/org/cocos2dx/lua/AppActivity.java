/*
 * Runs the game and wires the activity's events to billing, ads and push: onCreate sets them up,
 * onActivityResult offers results to billing first, onNewIntent passes notification actions to
 * push, and onDestroy releases them.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.valtavik.ad.FacebookAd;
import com.valtavik.ad.IronsourceListener;
import com.valtavik.purchase.TNPlayStore;
import com.valtavik.push.PushWooshManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: sets billing, ads and push going and hands the host's events on to them.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Static so helpers such as FacebookManager can reach the activity; set in onCreate.
     */
    private static AppActivity sAppActivity = null;
    private PushWooshManager mPushWooshManager = new PushWooshManager();

    public static AppActivity getAppActivity() {
        return sAppActivity;
    }

    public FrameLayout getFrameLayout() {
        return mFrameLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the helpers start, so any of them calling getAppActivity during setup finds
        // this activity.
        sAppActivity = this;

        TNPlayStore.init(this);
        new IronsourceListener().init(this);
        mPushWooshManager.init(this);
        FacebookAd.getInstance().createInterstitialAd(this, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that billing does not claim reach the base class.
        if (!TNPlayStore.handleIABActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent on the newest intent rather than the one that launched the
        // activity.
        setIntent(intent);
        mPushWooshManager.handleNotificationAction(intent);
    }

    @Override
    protected void onDestroy() {
        // Helpers are released before super.onDestroy tears down the base activity.
        TNPlayStore.cleanup();
        mPushWooshManager.unregisterReceivers();
        FacebookAd.getInstance().destroyInterstitial();
        super.onDestroy();
    }
}
