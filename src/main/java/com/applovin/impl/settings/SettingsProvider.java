/*
 * A single abstract method, so a lambda such as () -> core.getSettingsStore() can stand in for a
 * provider.
 */
package com.applovin.impl.settings;

/**
 * Gives the settings store; the SDK core implements it.
 */
public interface SettingsProvider
{
    SettingsStore getSettingsStore();
}
