/*
 * Listener whose ad-status, reward, impression, revenue, SDK-call and SDK-init hooks all do
 * nothing, so a subclass overrides only the events it needs.
 */
package com.evvevel.ad;

import com.evvevel.ad.data.DSNAdInfo;

public class DSNAdListener {
    public void chinaSDKCall(String method, String argsStr, String callbackId){}
    public void onAdStatusListen(DSNAdInfo adInfo) {
    }

    public void onVideoAdReward(DSNAdInfo adInfo) {

    }

    public void onAdImpressionListen(DSNAdInfo adInfo) {
    }

    public void onAdRevenueListen(DSNAdInfo adInfo) {
    }

    public void onCheckedChanged(){}

    public void initStartSdk()
    {

    }


    public void initSdkFinish()
    {
    }



}
