/*
 * Default, do-nothing versions of the ad module calls, reached either by type and place id or by
 * DSNAdParam; checks answer false until a module overrides them.
 */
package com.evvevel.ad.base;

import com.evvevel.ad.data.DSNAdParam;
import com.evvevel.adapter.SdkAdapter;

/**
 * An ad module as the JNI calls and DSNAdManager reach it: plain calls by type and place, and
 * config calls by DSNAdParam. Every call does nothing here; a module overrides what it serves.
 */
public abstract class DSNAdSimpleBase extends SdkAdapter {

    public boolean checkAD(int type, String placeId) {
        return false;
    }

    public void showAd(int type, String placeId) {
    }

    /**
     * The param form of showAd goes to showConfigAd, so a module that overrides showConfigAd
     * serves both.
     */
    public void showAd(DSNAdParam param) {
        showConfigAd(param);
    }

    public void showConfigAd(DSNAdParam param) {
    }

    public boolean checkConfigAd(DSNAdParam param) {
        return false;
    }

    public void closeAd(int type) {
    }

    public void closeConfigAd(DSNAdParam param) {
    }

    public void onLoadAD(int type, String placeId) {
    }

    public void onLoadConfigAd(DSNAdParam param) {
    }
}
