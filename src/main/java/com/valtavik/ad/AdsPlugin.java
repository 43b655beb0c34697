/*
 * Base class for ad providers. initialize stores the context and log tag, and the other hooks
 * default to doing nothing or to false. The onViewed, onStarted, onUnavailable, onFinished and
 * onChange methods forward playback events to native code through static JNI methods. All
 * subclasses share one main-looper Handler.
 */
package com.valtavik.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class AdsPlugin {
	protected Context mContext = null;
	protected String TAG = "AdsPlugin";
	/**
	 * Created when the class loads and bound to the main looper, whichever thread loads the class.
	 */
	protected static Handler sHandler = new Handler(Looper.getMainLooper());

	public void initialize(Context ct, String currentTAG, String appID) {
		mContext = ct;
		TAG = currentTAG;
	}

	public void setEventListeners() {
	}

	public void playAd() {
	}

	public void playAd(boolean sound, boolean back, boolean incent, String user, String place) {
	}

	public boolean isAdPlayAble() {
		return false;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	private void runOnMainthread(Runnable runnable) {
		sHandler.postDelayed(runnable, 50);
	}

	/**
	 * Needs mContext to be a Cocos2dxActivity set by initialize. A null context or any other type
	 * makes this call throw.
	 */
	private void runOnOpenGLThread(Runnable runnable) {
		((Cocos2dxActivity) mContext).runOnGLThread(runnable);
	}

	protected void onViewed(boolean isComplete) {
		onVideoViewed(isComplete);
	}

	protected void onStarted() {
		onVideoStarted();
	}

	protected void onUnavailable() {
		onVideoUnavailable();
	}

	protected void onFinished() {
		onVideoFinished();
	}

	protected void onChange(boolean isPlay) {
		onVideoChange(isPlay);
	}

	private static native void onVideoViewed(boolean isComplete);

	private static native void onVideoStarted();

	private static native void onVideoFinished();

	private static native void onVideoUnavailable();

	private static native void onVideoChange(boolean isPlay);
}
