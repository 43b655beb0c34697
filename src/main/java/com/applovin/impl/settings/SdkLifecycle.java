/*
 * Counts started and resumed activities from the app-wide lifecycle callbacks that
 * ActivityLifecycleForwarder passes to the static hooks below. The app is in the foreground while
 * at least one activity is started, and resumed while at least one is resumed.
 */
package com.applovin.impl.settings;

import android.app.Application;

/**
 * Tracks the app's activities through an ActivityLifecycleForwarder: how many are started and
 * resumed, and so whether the app is in the foreground.
 */
public final class SdkLifecycle
{
    private int startedCount;
    private int resumedCount;

    /**
     * Counts start at zero, so activities that started before this registration are not counted.
     */
    public SdkLifecycle(final Application application)
    {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleForwarder(this));
    }

    public final boolean isInForeground()
    {
        return this.startedCount > 0;
    }

    public final boolean isResumed()
    {
        return this.resumedCount > 0;
    }

    // Neither changes what is started or resumed.
    static void onActivityCreatedOrDestroyed(final SdkLifecycle tracker)
    {
    }

    static void onActivitySaveInstanceState(final SdkLifecycle tracker)
    {
    }

    static void onActivityStarted(final SdkLifecycle tracker)
    {
        tracker.startedCount++;
    }

    /**
     * Each stop undoes one start; with two activities started, one stopping leaves the count at
     * one and the app still in the foreground.
     */
    static void onActivityStopped(final SdkLifecycle tracker)
    {
        tracker.startedCount--;
    }

    static void onActivityResumed(final SdkLifecycle tracker)
    {
        tracker.resumedCount++;
    }

    static void onActivityPaused(final SdkLifecycle tracker)
    {
        tracker.resumedCount--;
    }
}
