/*
 * Stand-in for the game's C++/Lua side, which the Java side calls through `native` methods. That
 * side is not in this project and can't load here; the Robolectric shadows beside this file take
 * its calls and log each one, with its arguments, under the tag "Game".
 */
package org.cocos2dx.lua;

import android.util.Log;

import java.util.Arrays;
import java.util.stream.Collectors;

public class GameSide {
    public static final String TAG = "Game";

    static void call(String method, Object... args) {
        Log.i(TAG, Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", ", method + "(", ")")));
    }
}
