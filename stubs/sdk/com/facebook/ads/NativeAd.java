/*
 * Stand-in for Facebook Audience Network's native ad. A load answers later on the UI thread, to
 * the listener set by then. Its texts come from its placement and its images are plain
 * placeholders: a solid rectangle each. A click on a registered view reports onAdClicked until the
 * ad is destroyed.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private AdListener mListener;
    private boolean mLoaded = false;

    public static class Image {
        final int mWidth;
        final int mHeight;
        final int mColor;

        Image(int width, int height, int color) {
            mWidth = width;
            mHeight = height;
            mColor = color;
        }
    }

    public NativeAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                if (mListener != null) {
                    mListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public void destroy() {
        mLoaded = false;
        mListener = null;
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    /**
     * These texts answer even before a load, built from the placement id, unlike Audience Network,
     * where they come from the loaded ad.
     */
    public String getAdTitle() {
        return mPlacementId + " title";
    }

    public String getAdBody() {
        return mPlacementId + " body";
    }

    public String getAdCallToAction() {
        return mPlacementId + " action";
    }

    public Image getAdCoverImage() {
        return new Image(1200, 628, 0xFF1976D2);
    }

    public Image getAdIcon() {
        return new Image(128, 128, 0xFF388E3C);
    }

    /**
     * Downloads nothing in this stub: it draws a solid rectangle of the image's color and size,
     * while Audience Network fetches the image from its URL.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setColor(image.mColor);
        placeholder.setSize(image.mWidth, image.mHeight);
        imageView.setImageDrawable(placeholder);
    }

    /**
     * Only click listeners are set here, so onLoggingImpression is never called, unlike Audience
     * Network, which logs an impression once the registered view is shown.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAdClicked(NativeAd.this);
                    }
                }
            });
        }
    }
}
