/*
 * Relays each Android activity lifecycle callback to a matching static SdkLifecycle method, always
 * passing the one tracker given to the constructor. The Activity and Bundle arguments are dropped,
 * so the tracker learns only the kind of event. Instances receive callbacks only after being
 * registered with an Application.
 */
package com.applovin.impl.settings;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class ActivityLifecycleForwarder implements Application.ActivityLifecycleCallbacks
{
    private SdkLifecycle tracker;

    ActivityLifecycleForwarder(final SdkLifecycle sdkLifecycle)
    {
        this.tracker = sdkLifecycle;
    }

    @Override
    public final void onActivityCreated(final Activity activity, final Bundle bundle)
    {
        // Creation and destruction share one handler, so the tracker cannot tell them apart from
        // this call.
        SdkLifecycle.onActivityCreatedOrDestroyed(this.tracker);
    }

    @Override
    public final void onActivityDestroyed(final Activity activity)
    {
        SdkLifecycle.onActivityCreatedOrDestroyed(this.tracker);
    }

    @Override
    public final void onActivityPaused(final Activity activity)
    {
        SdkLifecycle.onActivityPaused(this.tracker);
    }

    @Override
    public final void onActivityResumed(final Activity activity)
    {
        SdkLifecycle.onActivityResumed(this.tracker);
    }

    @Override
    public final void onActivitySaveInstanceState(final Activity activity, final Bundle bundle)
    {
        SdkLifecycle.onActivitySaveInstanceState(this.tracker);
    }

    @Override
    public final void onActivityStarted(final Activity activity)
    {
        SdkLifecycle.onActivityStarted(this.tracker);
    }

    @Override
    public final void onActivityStopped(final Activity activity)
    {
        SdkLifecycle.onActivityStopped(this.tracker);
    }
}
