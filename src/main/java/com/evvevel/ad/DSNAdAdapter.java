/*
 * Ad adapter whose banner, interstitial, reward-video and init methods all have empty bodies, so
 * nothing is loaded and no AdLoadCallback is ever called.
 */
package com.evvevel.ad;

import androidx.annotation.NonNull;

import com.evvevel.adapter.SdkAdapter;

import callback.AdLoadCallback;

public class DSNAdAdapter extends SdkAdapter {


   public void loadBanner(String placementId, @NonNull AdLoadCallback callback){

    }

    public void loadInterstitial(String placementId, @NonNull AdLoadCallback callback){


    }


    public void loadRewardVideo(String placementId,@NonNull AdLoadCallback callback){


    }
    /**
     * SDK 初始化方法
     * @param appId 应用 ID
     */
    public void init(String appId) {

    }
}
