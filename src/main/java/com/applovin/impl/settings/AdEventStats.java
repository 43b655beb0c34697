/*
 * Accumulates named long counters for one ad event, which is identified by a primary key and two
 * optional secondary keys and stamped with its creation time in epoch milliseconds. toJsonString
 * flattens all of it into a single JSON object, while toString shows only the primary key and the
 * counter count.
 */
package com.applovin.impl.settings;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class AdEventStats
{
    final String      primaryKey;
    final String      secondaryKey1;
    final String      secondaryKey2;
    final Map<String, Long> counters;
    final long        timestamp;

    // Serializes the keys, the creation time and all counters into a JSON string.
    static String toJsonString(final AdEventStats stats) throws JSONException
    {
        final JSONObject object = new JSONObject();
        object.put("pk", stats.primaryKey);
        object.put("ts", stats.timestamp);

        // TextUtils.isEmpty is true for both null and "", so such secondary keys are left out
        // rather than written as empty values.
        if (!TextUtils.isEmpty(stats.secondaryKey1))
        {
            object.put("sk1", stats.secondaryKey1);
        }

        if (!TextUtils.isEmpty(stats.secondaryKey2))
        {
            object.put("sk2", stats.secondaryKey2);
        }

        // Counters go into the same object after the fixed fields, so a counter named "pk", "ts",
        // "sk1" or "sk2" replaces that field; HashMap iteration order also means field order can
        // vary between runs.
        for (final Map.Entry<String, Long> entry : stats.counters.entrySet())
        {
            object.put(entry.getKey(), entry.getValue());
        }

        return object.toString();
    }

    AdEventStats(final String primaryKey, final String secondaryKey1, final String secondaryKey2)
    {
        this.counters = new HashMap<>();

        this.primaryKey = primaryKey;
        this.secondaryKey1 = secondaryKey1;
        this.secondaryKey2 = secondaryKey2;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * A repeated counter name overwrites the earlier value instead of adding to it.
     */
    final void putCounter(final String counterName, final long counterValue)
    {
        this.counters.put(counterName, counterValue);
    }

    @Override
    public final String toString()
    {
        return "[AdEventStats pk: " + this.primaryKey + ", size: " + this.counters.size() + "]";
    }
}
