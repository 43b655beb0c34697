/*
 * Stand-in for the ad SDK's core object. As SettingsReader expects, the core is also the
 * SettingsProvider: it holds the settings store, and it starts the lifecycle tracker for its app.
 */
package com.applovin.sdk;

import android.app.Application;
import android.content.Context;

import com.applovin.impl.settings.SdkLifecycle;
import com.applovin.impl.settings.SettingsProvider;
import com.applovin.impl.settings.SettingsStore;

public class SdkCore implements SettingsProvider
{
    private final SettingsStore settingsStore;
    private final SdkLifecycle lifecycle;

    public SdkCore(final Context context)
    {
        this.settingsStore = new SettingsStore(context);
        this.lifecycle = new SdkLifecycle((Application)context.getApplicationContext());
    }

    @Override
    public SettingsStore getSettingsStore()
    {
        return this.settingsStore;
    }

    public SdkLifecycle getLifecycle()
    {
        return this.lifecycle;
    }
}
