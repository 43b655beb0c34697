/*
 * Reads settings from one private preferences file named by PREFERENCES_NAME; tests open that same
 * name to write values directly.
 */
package com.applovin.impl.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's persisted settings: the app's shared preferences, under the keys' names.
 */
public final class SettingsStore
{
    static final String PREFERENCES_NAME = "com.applovin.sdk.settings";

    private final SharedPreferences preferences;

    public SettingsStore(final Context context)
    {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    // The stored value, else the key's default, cast to the type of the key's default.
    final Object get(final SettingKey key)
    {
        // A name absent from the file gives null and falls back to the default; a present value of
        // another type, such as a Long under retry_count, makes castValue throw
        // ClassCastException.
        final Object value = this.preferences.getAll().get(key.getName());
        return key.castValue(value != null ? value : key.getDefaultValue());
    }
}
