/*
 * The game's side of IronsourceListener's native callbacks (see GameSide).
 */
package org.cocos2dx.lua;

import com.valtavik.ad.IronsourceListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * These native callbacks only log here, never entering native code.
 */
@Implements(IronsourceListener.class)
public class ShadowIronsourceListener {
    @Implementation
    protected static void onVideoFinished() {
        GameSide.call("onVideoFinished");
    }

    @Implementation
    protected static void onVideoViewed(boolean viewed) {
        GameSide.call("onVideoViewed", viewed);
    }
}
