/*
 * Checks how PushWooshManager connects Pushwoosh's PushManager, the activity and the game side,
 * covering token registration, deep links, broadcast receivers, device tags and purchase tracking.
 * Results show up in one of three places: as game calls logged under GameSide.TAG, as lines under
 * the PushWoosh tag, or in PushManager's own state read through getTagsAsync and getInAppRequests.
 * Work that finishes later is awaited with waitFor or waitForGame, or by idling the main looper.
 */
package com.valtavik.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.pushwoosh.PushManager;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppTest;
import org.cocos2dx.lua.GameSide;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PushWooshManagerTest extends AppTest {
    static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * Each call copies whatever the callback receives into a new map, so waitFor polls a fresh
     * read every time.
     */
    static Map<String, Object> deviceTags() {
        Map<String, Object> tags = new HashMap<String, Object>();
        PushManager.getTagsAsync(null, tags::putAll);
        return tags;
    }

    @Test
    public void registrationKeepsTheTokenForTheNextStart() {
        String token = PushManager.getPushToken(activity);
        // A 32-character token is the same form AppActivityTest matches in the register log.
        assertEquals(32, token.length());
        // A second activity started after registration sends the kept token to the game, so the
        // token outlives the first activity.
        Robolectric.buildActivity(AppActivity.class).setup().pause().stop().destroy();
        assertTrue(logs(GameSide.TAG).contains("sendToken(" + token + ")"));
    }

    @Test
    public void deepLinksReachTheGameAndTheHandledExtraIsStripped() throws Exception {
        Intent link = view("casino://pushwoosh?a=1&b=x").putExtra("PUSH_RECEIVE_EVENT", "{}");
        // The link is resolved through the package manager, so the class launched is whichever
        // activity declares the casino scheme.
        ActivityInfo target = activity.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        ActivityController<? extends AppActivity> launched = Robolectric.buildActivity(
                Class.forName(target.name).asSubclass(AppActivity.class), link.setClassName(target.packageName, target.name)).setup();
        waitForGame("notifyCpp({\"a\":\"1\",\"b\":\"x\"})");
        assertFalse(launched.get().getIntent().hasExtra("PUSH_RECEIVE_EVENT"));

        // Of these new intents, only the pushwoosh host is expected to reach the game; the test
        // asserts only that the other host's c=2 is not sent.
        launched.newIntent(new Intent(Intent.ACTION_VIEW));
        launched.newIntent(view("casino:open"));
        launched.newIntent(view("casino://open?c=2"));
        launched.newIntent(view("casino://pushwoosh?c=3"));
        waitForGame("notifyCpp({\"c\":\"3\"})");
        assertFalse(logs(GameSide.TAG).contains("notifyCpp({\"c\":\"2\"})"));
        launched.pause().stop().destroy();
    }

    @Test
    public void pushedMessageIsLoggedUntilReceiversAreUnregistered() {
        String pkg = activity.getPackageName();
        Intent message = new Intent(pkg + ".action.PUSH_MESSAGE_RECEIVE").putExtra("pw_data_json_string", "{\"m\":1}");
        Intent registered = new Intent(pkg + ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION").putExtra("REGISTER_EVENT", "t2");
        activity.sendBroadcast(message, pkg + ".permission.C2D_MESSAGE");
        activity.sendBroadcast(registered);
        // Broadcasts are delivered on the main looper, so it must be idled before the logs are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logged = logs("PushWoosh");
        assertTrue(logged.contains("message receiver receive{\"m\":1}"));
        assertTrue(logged.contains("push woosh register success.t2"));

        controller.pause().stop().destroy();
        activity.sendBroadcast(message, pkg + ".permission.C2D_MESSAGE");
        activity.sendBroadcast(registered);
        shadowOf(Looper.getMainLooper()).idle();
        // After destroy, the two broadcasts add exactly one PushWoosh line, the same count as the
        // unregisterReceiver line that AppActivityTest sees on destroy, so neither receiver logs
        // again.
        assertEquals(logged.size() + 1, logs("PushWoosh").size());
        // A new manager unregistering receivers that are already gone logs one error for each
        // receiver.
        new PushWooshManager().unregisterReceivers();
        assertTrue(logs("PushWoosh").contains("unregisterReceiver mReceiver error"));
        assertTrue(logs("PushWoosh").contains("unregisterReceiver mBroadcastReceiver error"));
    }

    @Test
    public void tagsAreSentAsSetAndClearedTagsSendNone() {
        PushWooshManager.setStringTag("name", "ann");
        PushWooshManager.setIntegerTag("level", 7);
        PushWooshManager.setBooleanTag("payer", true);
        PushWooshManager.setListTag("games", new String[] { "slots", "poker" });
        // Although clearAllTags follows sendTags, all four tags arrive, so the tags sent are taken
        // before the clear; the second sendTags sends none and the device ends up with no tags.
        PushWooshManager.sendTags();
        PushWooshManager.clearAllTags();
        waitFor(() -> deviceTags().size() == 4);
        Map<String, Object> tags = deviceTags();
        assertEquals("ann", tags.get("name"));
        // The integer tag comes back as a Long.
        assertEquals(7L, tags.get("level"));
        assertEquals(true, tags.get("payer"));
        assertArrayEquals(new String[] { "slots", "poker" }, (String[]) tags.get("games"));

        PushWooshManager.sendTags();
        waitFor(() -> deviceTags().isEmpty());
        PushWooshManager.loadTags();
        // loadTags is seen only through the getTagsAsync line it logs, under the tag "Pushwoosh",
        // which differs in case from "PushWoosh".
        waitFor(() -> logs("Pushwoosh").stream().filter("getTagsAsync"::equals).count() > 0);
    }

    @Test
    public void inAppPurchaseIsTracked() {
        PushWooshManager.trackInAppRequest("coins", "USD", 0.99, 1700000000000L);
        waitFor(() -> !PushManager.getInAppRequests().isEmpty());
        // The double 0.99 is recorded as BigDecimal "0.99" rather than its binary expansion, and
        // the epoch milliseconds are recorded as a Date.
        assertArrayEquals(new Object[] { "coins", new BigDecimal("0.99"), "USD", new Date(1700000000000L) },
                PushManager.getInAppRequests().get(0));
    }
}
