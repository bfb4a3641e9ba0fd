/*
 * Contract for reporting ad status changes and ad callbacks, each identified by ad type, placement
 * and ad id.
 */
package com.evvevel.ad;

public interface DSNAdCallback {
    void onAdStatusListen(int adType,int adPlace,String name,String val,String ad_id,String error);
    void onCallBack(int adType, int adPlace, String appId, String channel_id, String data, String ad_id);
}
