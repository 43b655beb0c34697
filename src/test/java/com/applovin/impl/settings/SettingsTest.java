/*
 * Checks the settings layer against real preferences and activities under Robolectric: getters
 * fall back to typed defaults and read stored values, keys order and cast, the lifecycle tracks
 * start and resume, and AdEventStats builds its JSON.
 */
package com.applovin.impl.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.applovin.sdk.SdkCore;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppTest;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingsTest extends AppTest {
    @Test
    public void readerGivesDefaultsAndStoredValuesOfTheGettersType() throws Exception {
        SdkCore core = new SdkCore(activity);
        SettingsReader reader = new SettingsReader(core);
        // Calls every public getter by reflection, so any key whose default type clashes with its
        // getter throws here.
        for (Method getter : SettingsReader.class.getDeclaredMethods()) {
            if (Modifier.isPublic(getter.getModifiers())) {
                getter.invoke(reader);
            }
        }
        assertEquals("", reader.getAppId());
        assertEquals(0, reader.getRetryCount());
        assertEquals(0L, reader.getCacheTtl());
        assertFalse(reader.isSdkEnabled());

        // Writes straight to the store's preferences file, bypassing the reader, storing each
        // value with the put method of its key's type.
        SharedPreferences stored = activity.getSharedPreferences(SettingsStore.PREFERENCES_NAME, Context.MODE_PRIVATE);
        stored.edit().putString("app_id", "app-1").putInt("retry_count", 3).putLong("cache_ttl", 60000L)
                .putBoolean("sdk_enabled", true).putBoolean("video_precache_enabled", true).commit();
        // A lambda provider over the same store sees the same file as the core itself.
        SettingsReader viaProvider = new SettingsReader(() -> core.getSettingsStore());
        assertEquals("app-1", viaProvider.getAppId());
        assertEquals(3, viaProvider.getRetryCount());
        assertEquals(60000L, viaProvider.getCacheTtl());
        assertTrue(viaProvider.isSdkEnabled());
        assertTrue(viaProvider.isVideoPrecacheEnabled());
        assertFalse(viaProvider.isVideoCachingEnabled());

        // Rewritten with mismatched types after the reader exists; the throws below show that
        // every read goes to the store rather than to a cached value.
        stored.edit().putLong("retry_count", 3L).putInt("cache_ttl", 60000).putString("sdk_enabled", "true").commit();
        assertThrows(ClassCastException.class, viaProvider::getRetryCount);
        assertThrows(ClassCastException.class, viaProvider::getCacheTtl);
        assertThrows(ClassCastException.class, viaProvider::isSdkEnabled);
    }

    @Test
    public void settingKeysIndexInOrderSortByNameAndCast() {
        SettingKey second = new SettingKey("b", 1);
        SettingKey first = new SettingKey("a", "x");
        // The key built later gets the next index.
        assertEquals(second.getIndex() + 1, first.getIndex());
        assertTrue(first.compareTo(second) < 0);
        // compareTo works by name and also accepts a plain String.
        assertEquals(0, first.compareTo("a"));
        assertEquals(5, second.castValue(5));
        // castValue casts to the default's type: an Integer key takes 5 but not 5L.
        assertThrows(ClassCastException.class, () -> second.castValue(5L));
        assertThrows(IllegalArgumentException.class, () -> new SettingKey("c", null));
    }

    @Test
    public void lifecycleFollowsTheRunningActivity() {
        // The core registers its lifecycle on the application, so the game activity built
        // afterwards is counted.
        SdkLifecycle lifecycle = new SdkCore(activity).getLifecycle();
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).create().start();
        assertTrue(lifecycle.isInForeground());
        assertFalse(lifecycle.isResumed());
        game.resume();
        assertTrue(lifecycle.isResumed());
        // Pausing drops only the resumed count; the activity stays started until stop.
        game.pause();
        assertFalse(lifecycle.isResumed());
        assertTrue(lifecycle.isInForeground());
        game.stop();
        assertFalse(lifecycle.isInForeground());
        game.destroy();
    }

    @Test
    public void adEventStatsJsonLeavesOutEmptyKeysAndCountersReplaceFields() throws Exception {
        // An empty sk1 is left out of the JSON, while pk and sk2 are written.
        AdEventStats stats = new AdEventStats("load", "", "banner");
        stats.putCounter("count", 1);
        // A second putCounter with the same name replaces the first, so count reads 2 and size
        // stays 2.
        stats.putCounter("count", 2);
        stats.putCounter("ts", 5);
        JSONObject json = new JSONObject(AdEventStats.toJsonString(stats));
        assertEquals("load", json.getString("pk"));
        assertFalse(json.has("sk1"));
        assertEquals("banner", json.getString("sk2"));
        assertEquals(2, json.getLong("count"));
        assertEquals(5, json.getLong("ts"));
        assertEquals("[AdEventStats pk: load, size: 2]", stats.toString());
    }
}
