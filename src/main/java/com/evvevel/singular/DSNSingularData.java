/*
 * Pooled wrapper around one SingularAdData that collects ad revenue details for Singular
 * reporting. Instances come from EventPool through Create, are filled with setSingularAdData and
 * the with methods, and go back through recycle, which empties the data so the next user starts
 * clean. The SingularAdData object is created once per wrapper and reused across pool cycles.
 */
package com.evvevel.singular;

import base.PoolObject;

import com.evvevel.util.debug.DSNDebug;
import com.singular.sdk.SingularAdData;

import pool.EventPool;

import java.util.Iterator;

import org.json.JSONException;

public class DSNSingularData extends PoolObject {

    public static DSNSingularData Create() {
        // Casts whatever the pool hands out for this class.
        return (DSNSingularData) EventPool.obtain(DSNSingularData.class);
    }

    /**
     * Final and reused across pool cycles, so its contents, not the object, are reset on recycle.
     */
    private final SingularAdData singularAdData = new SingularAdData("", "", 0);

    public SingularAdData GetSingularAdData() {
        return singularAdData;
    }


    @Override
    public void recycle() {
        try {
            // Removes each key through the iterator; if that throws, the error is logged and the
            // object is still released, possibly with leftover keys.
            for (Iterator<String> it = singularAdData.keys(); it.hasNext(); ) {
                it.next();
                it.remove();
            }
        } catch (Exception e) {
            DSNDebug.LogE("dsn_singular", e);
        }
        EventPool.release(this);
    }

    public void setSingularAdData(String platform, String currency, double revenue) {
        try {
            // Platform, currency and revenue are each written under two key names; a JSONException
            // stops the remaining puts but keeps those already written.
            singularAdData.put("ad_platform", platform);
            singularAdData.put("ad_currency", currency);
            singularAdData.put("ad_revenue", revenue);
            singularAdData.put("r", revenue);
            singularAdData.put("pcc", currency);
            singularAdData.put("is_admon_revenue", true);
            singularAdData.put("is_revenue_event", true);
            singularAdData.put("ad_mediation_platform", platform);
        } catch (JSONException e) {
            DSNDebug.LogE("dsn_singular", "Error in constructing ad data" + e);
        }
    }
    public void withNetworkName(String networkName){
        // Each with method delegates to the SingularAdData method of the same name and discards
        // its return value.
        singularAdData.withNetworkName(networkName);
    }
    public void withAdPlacementName(String adPlacementName){
        singularAdData.withAdPlacementName(adPlacementName);
    }
    public void withAdUnitName(String adUnitName){
        singularAdData.withAdUnitName(adUnitName);
    }
    public void withAdType(String adType){
        singularAdData.withAdType(adType);
    }
    public void withPlacementId(String placementId){
        singularAdData.withPlacementId(placementId);
    }
    public void withAdUnitId(String adUnitId){
        singularAdData.withAdUnitId(adUnitId);
    }
    public void withImpressionId(String impressionId){
        singularAdData.withImpressionId(impressionId);
    }
    public void withAdGroupId(String adGroupId){
        singularAdData.withAdGroupId(adGroupId);
    }
    public void withAdGroupName(String adGroupName){
        singularAdData.withAdGroupName(adGroupName);
    }
    public void withAdGroupPriority(String adGroupPriority){
        singularAdData.withAdGroupPriority(adGroupPriority);
    }
    public void withAdGroupType(String adGroupType){
        singularAdData.withAdGroupType(adGroupType);
    }
    public void withPrecision(String precision){
        singularAdData.withPrecision(precision);
    }

}
