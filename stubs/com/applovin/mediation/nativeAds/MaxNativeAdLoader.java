// Stand-in for AppLovin MAX's native ad loader: a load fills the unit and renders into the given view; without a view no template is configured, so none is returned.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxNativeAdLoader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(MaxNativeAdView view) {
        MAIN.post(() -> {
            MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.NATIVE, "AppLovin", 0);
            if (view != null) {
                view.render(ad);
            }
            if (listener != null) {
                listener.onNativeAdLoaded(view, ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    public boolean render(MaxNativeAdView view, MaxAd ad) {
        view.render(ad);
        return true;
    }

    /**
     * This does nothing here, while the MAX SDK releases the native ad's resources on this call.
     */
    public void destroy(MaxAd ad) {
    }
}
