/*
 * Describes one setting by a name and a required default value, and numbers each key in creation
 * order from a shared static counter, so the first key built gets index 0 and the next gets 1.
 * Keys sort by name.
 */
package com.applovin.impl.settings;

public final class SettingKey implements Comparable
{
    private final int    index;
    private final String name;
    private final Object defaultValue;
    private static int   nextIndex;

    @Override
    public final int compareTo(final Object o)
    {
        // Any argument that is not a SettingKey compares as equal and returns 0.
        return (o instanceof SettingKey) ? this.name.compareTo(((SettingKey)o).name) : 0;
    }

    SettingKey(final String name, final Object defaultValue)
    {
        if (name == null)
        {
            throw new IllegalArgumentException("No name specified");
        }

        if (defaultValue == null)
        {
            throw new IllegalArgumentException("No default value specified");
        }

        this.name = name;
        this.defaultValue = defaultValue;
        this.index = nextIndex++;
    }

    public final int getIndex()
    {
        return this.index;
    }

    // Casts a value to the type of this key's default value.
    final Object castValue(final Object o)
    {
        // With a default of Integer 5, castValue("x") throws ClassCastException, while
        // castValue(null) returns null because Class.cast accepts null.
        return this.defaultValue.getClass().cast(o);
    }

    public final String getName()
    {
        return this.name;
    }

    public final Object getDefaultValue()
    {
        return this.defaultValue;
    }
}
