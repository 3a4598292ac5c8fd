/*
 * Stand-in for the ad service's banner view, which is not rebuilt here: loadAd() fetches nothing,
 * it shows a plain placeholder and then tells its listener that the ad has loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private AdListener mAdListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(Color.LTGRAY);
                setTextColor(Color.BLACK);
                setGravity(Gravity.CENTER);
                setText("Ad");
                if (mAdListener != null) {
                    mAdListener.onAdLoaded();
                }
            }
        });
    }

    /**
     * pause, resume and destroy do nothing here, unlike the real AdView, which pause, resume and
     * free its ad.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
