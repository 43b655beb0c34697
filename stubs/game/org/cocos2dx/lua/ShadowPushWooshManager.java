/*
 * The game's side of PushWooshManager's native callbacks (see GameSide).
 */
package org.cocos2dx.lua;

import com.valtavik.push.PushWooshManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Token and message calls only log here; nothing reaches native code.
 */
@Implements(PushWooshManager.class)
public class ShadowPushWooshManager {
    @Implementation
    protected static void notifyCpp(String msg) {
        GameSide.call("notifyCpp", msg);
    }

    @Implementation
    protected static void sendToken(String deviceToken) {
        GameSide.call("sendToken", deviceToken);
    }
}
