/*
 * Carries one ad configuration entry mapped from JSON by fastjson2, with keys matching the field
 * names: identifiers, ad type, refresh, cooldown and protection timings, a total, a status and
 * evaluator and condition strings. It has no logic of its own.
 */
package com.evvevel.ad.data;

import com.alibaba.fastjson2.annotation.JSONField;

import com.evvevel.model.DSNModelBase;

public class DSNAdConfigData extends DSNModelBase {

	@JSONField(name = "AdIdx")
	public String AdIdx;
	
	@JSONField(name = "Idx")
	public String Idx;
	
	@JSONField(name = "AdType")
	public int AdType;
	
	@JSONField(name = "RefreshTime")
	public int RefreshTime;
	
	@JSONField(name = "CpPlaceId")
	public String CpPlaceId;
	 
	@JSONField(name = "CdTime")
	public int CdTime;
	
	@JSONField(name = "Total")
	public int Total;
	
	@JSONField(name = "ProtectionTime")
	public int ProtectionTime;
	
	@JSONField(name = "Status")
	public int Status;
  
	@JSONField(name = "Evaluator")
	public String Evaluator;
	
	@JSONField(name = "Value")
	public String Value;
	
	@JSONField(name = "ConditionCode")
	public String ConditionCode;
}
