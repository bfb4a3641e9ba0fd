/*
 * Carries one ad revenue record, including amount, currency, micro amount, network, unit, group,
 * placement and impression identifiers, as a pooled object built on RecyclableBase. Create obtains
 * an instance from EventPool and clears it, and Recycle returns it to the pool.
 */
package com.evvevel.ad.data;

import androidx.annotation.NonNull;

import pool.EventPool;
import app.recycle.RecyclableBase;

public class DSNAdRevenueData extends RecyclableBase {
	
	public String eventType;
	public String adPlacementName;
	public String adPlatform;
	public double revenue;
	public String currency;
	public String adFormat;
	public String adUnitId;
	public String networkName;
	public String adGroupId;
	public String impressionId;
	public long revenue_micro;
	public String currency_micro;
	
	public String mAdPlaceId;
	
	public String placementId;
	
	public String adType;
	
	@Override
	public void clear() {
		eventType = null;
		adPlatform = null;
		currency = null;
		revenue = 0;
		adType = null;
		adUnitId = null;
		networkName = null;
		adGroupId = null;
		impressionId = null;
		adPlacementName = null;
		revenue_micro = 0;
		currency_micro = null;
		mAdPlaceId = null;
		placementId = null;
		adFormat = null;
	}
	
	@NonNull
	public static DSNAdRevenueData Create() {
		
		DSNAdRevenueData p = (DSNAdRevenueData) EventPool.obtain(DSNAdRevenueData.class);
		
		// Clearing on obtain means a reused instance never carries fields over from its previous
		// record.
		p.clear();
		return p;
	}

	public void Recycle() {
		EventPool.recycle(this);
	}
}
