/*
 * The game's side of AdsPlugin's native callbacks (see GameSide).
 */
package org.cocos2dx.lua;

import com.valtavik.ad.AdsPlugin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * AdsPlugin's native callbacks only log their name and arguments here, never reaching native code.
 */
@Implements(AdsPlugin.class)
public class ShadowAdsPlugin {
    @Implementation
    protected static void onVideoViewed(boolean isComplete) {
        GameSide.call("onVideoViewed", isComplete);
    }

    @Implementation
    protected static void onVideoStarted() {
        GameSide.call("onVideoStarted");
    }

    @Implementation
    protected static void onVideoFinished() {
        GameSide.call("onVideoFinished");
    }

    @Implementation
    protected static void onVideoUnavailable() {
        GameSide.call("onVideoUnavailable");
    }

    @Implementation
    protected static void onVideoChange(boolean isPlay) {
        GameSide.call("onVideoChange", isPlay);
    }
}
