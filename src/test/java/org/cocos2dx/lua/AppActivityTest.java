/*
 * Checks that starting AppActivity makes it the static activity and context and starts billing,
 * IronSource, push registration and Facebook ads, each confirmed through its own log tag. It then
 * checks that destroying the activity cleans up billing, the push receivers and the interstitial.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valtavik.ad.FacebookAd;
import com.valtavik.ad.NativeAdView;

import org.junit.Test;

public class AppActivityTest extends AppTest {
    @Test
    public void startSetsEachPartGoingAndDestroyCleansUp() {
        assertSame(activity, AppActivity.getAppActivity());
        assertSame(activity, AppActivity.getContext());
        assertTrue(logs("PlayStore").contains("init TNPlayStore Android"));
        assertTrue(logs("IronSource").contains("init IRONSOURCE_APP_KEY_A [REWARDED_VIDEO, INTERSTITIAL]"));
        // No token is kept yet, so the game is sent an empty one at start.
        waitForGame("sendToken()");
        waitFor(() -> logs("PushWoosh").stream().anyMatch(m -> m.matches("push woosh register success\\.\\w{32}")));
        assertTrue(logs(FacebookAd.class.getName()).contains("interstitial onAdLoaded"));
        assertTrue(logs(NativeAdView.class.getName()).contains("Native onAdLoaded"));
        // The native ad view is the frame layout's first child and stays invisible until it is
        // shown.
        View overlay = activity.getFrameLayout().getChildAt(0);
        assertTrue(overlay instanceof NativeAdView);
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        controller.pause().stop().destroy();
        assertTrue(logs("PlayStore").contains("TNPlayStore cleanup"));
        assertTrue(logs("PushWoosh").contains("unregisterReceiver"));
        assertTrue(logs(FacebookAd.class.getName()).contains("interstitial destroy"));
    }
}
