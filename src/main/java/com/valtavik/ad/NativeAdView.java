/*
 * A full-screen overlay that shows one Facebook native ad inside the activity's frame layout. The
 * constructor chooses a placement by app channel, inflates the ad layout, attaches itself to the
 * activity, wires close and leave buttons, and starts the first load. A shared adListener fills
 * the text and images when the current nativeAd loads and records errorTime on errors. loadedAd
 * reads errorTime to skip reloads for five minutes after a failure. onTouchEvent consumes every
 * touch that reaches the overlay.
 */
package com.valtavik.ad;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavik.facebook.FacebookManager;
import com.valtavik.utils.CommonFunction;
import com.valtavik.utils.CommonFunction.EAppChannel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import org.cocos2dx.lua.AppActivity;

import java.util.ArrayList;
import java.util.List;

public class NativeAdView extends RelativeLayout{
	static String TAG = NativeAdView.class.getName();
	/**
	 * Static, so setCallback on any instance overwrites the one shared value.
	 */
	public static int luaFunc = 0;
	private static String[] NATIVE_ID = { "FB_NATIVE_PLACEMENT_ID_A", "FB_NATIVE_PLACEMENT_ID_B" };
	TextView nativeAdTitle = null;
	TextView nativeAdBody = null;
	ImageView nativeAdMedia = null;
	ImageView nativeAdIcon = null;
	Button nativeAdCallToAction = null;
	private AppActivity activity;
	NativeAd nativeAd;
	RelativeLayout adView;
	private AdChoicesView adChoicesView;
	private int ad_index = 0;
	private AdListener adListener = null;
	long errorTime = 0;
	private String native_id="";
	public NativeAdView (Context context, int index) {
		super(context);
		// The context must be an AppActivity, or this cast throws ClassCastException.
		activity = (AppActivity) context;
		this.ad_index = index;
		if (CommonFunction.CurrentAppChannel == EAppChannel.SAGA) {
			native_id = NATIVE_ID[1];
		} else {
			native_id = NATIVE_ID[0];
		}
		nativeAd = new NativeAd(context, native_id);
		adView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.native_view_android, null);
		this.addView(adView);
		// Adding itself here makes the overlay show at once; setVisible controls it afterwards.
		activity.getFrameLayout().addView(this);
		nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        nativeAdMedia = (ImageView) adView.findViewById(R.id.native_ad_media);
        nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        
		// Kept in a field so loadedAd can attach the same listener to each replacement NativeAd.
		adListener = new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				Log.d(TAG, "Native onError: " + adError.getErrorMessage());
				errorTime = System.currentTimeMillis();
			}

			@Override
			public void onAdLoaded(Ad ad) {
				Log.d(TAG, "Native onAdLoaded");
				// The identity check ignores a late callback from an object that loadedAd has
				// already replaced, so only the current ad is rendered.
				if (ad == nativeAd) {
					// Render và hiển thị
					nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
			        nativeAdTitle.setText(nativeAd.getAdTitle());
			        nativeAdBody.setText(nativeAd.getAdBody());
			 
			        // Download và hiển thị hình ảnh cho chế độ xem phương tiện (media view)
			        NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), nativeAdMedia);
			        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
					RelativeLayout nativeAdContainer = (RelativeLayout) adView.findViewById(R.id.native_ad_container);
					List<View> clickableViews = new ArrayList<View>();
					// Both the whole layout and the call-to-action button are registered as click
					// targets for the ad.
					clickableViews.add(adView);
			        clickableViews.add(nativeAdCallToAction);
			        nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
				}
			}

			@Override
			public void onAdClicked(Ad ad) {
				Log.d(TAG, "Native onAdClicked");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				Log.d(TAG, "onLoggingImpression");
			}
		};
		
		ImageButton button = (ImageButton)adView.findViewById(R.id.btn_close);
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing only hides the overlay; it stays attached, and setVisible can show it
				// again.
				NativeAdView.this.setVisibility(View.INVISIBLE);
			}
		});
		
		Button leaveButton = (Button)adView.findViewById(R.id.btn_leave);
		leaveButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FacebookManager.getInstance().leaveGame();
			}
		});
        // The listener is set before the first load so its callbacks reach adListener.
        nativeAd.setAdListener(adListener);
        // Tải mẩu quảng cáo
        nativeAd.loadAd();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning true consumes all touches, so they do not reach views beneath the overlay.
		return true;
	}
	public void setVisible(int visible)
	{
		this.setVisibility(visible);
	}
	/**
	 * Each call that passes the check destroys nativeAd and replaces it with a new object that uses
	 * the same placement and listener.
	 */
	public void loadedAd() {
		// Example: with errorTime at 0 the first call always reloads; after an error at t, a call
		// at t+60000 is skipped. A successful load never resets errorTime.
		if(System.currentTimeMillis() - errorTime >= 300000)//5 phút k load érro thì tải lại ad
		{
			nativeAd.destroy();
			nativeAd = new NativeAd(activity, native_id);
	        nativeAd.setAdListener(adListener);
			nativeAd.loadAd();
		}
	}
	public void setCallback(int luaFuc)
	{
		// Assigns the static field, so the value applies across instances.
		this.luaFunc = luaFuc;
	}
	public boolean isAdLoaded()
	{
		// Reflects only the current object, so it is false right after loadedAd until the new load
		// completes.
		return nativeAd.isAdLoaded();
	}
	
	
}
