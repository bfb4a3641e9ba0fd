// Stand-in for what AppLovin MAX's full-screen ads share: a load fills the unit, a show plays the ad and closes it.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void loadAd() {
        // Every load here succeeds on the next main-loop turn, so onAdLoadFailed is never called,
        // unlike the AppLovin MAX SDK, which can report a failed load.
        MAIN.post(() -> {
            loadedAd = new MaxAd(adUnitId, format, "AppLovin", 0);
            if (listener != null) {
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    /** Plays the loaded ad: displayed, paid, then closed by the user; an unloaded unit fails to display. */
    public void showAd(String placement) {
        MaxAd ad = loadedAd;
        loadedAd = null;
        MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (ad == null) {
                listener.onAdDisplayFailed(new MaxAd(adUnitId, format, "AppLovin", 0), new MaxError(-24, "Ad not ready"));
                return;
            }
            ad.setPlacement(placement);
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            onViewed(ad);
            listener.onAdHidden(ad);
        });
    }

    public void showAd() {
        showAd(null);
    }

    /** What happens between the display and the close; nothing for plain full-screen ads. */
    void onViewed(MaxAd ad) {
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        loadedAd = null;
    }
}
