package com.evvevel.ad.data;

import app.json.JsonName;

import com.evvevel.model.DSNModelBase;

/**
 * Per-ad configuration read from JSON; the JsonName values, not the field names, must match the
 * incoming keys, including case.
 */
public class DSNAdConfigData extends DSNModelBase {

	@JsonName(name = "AdIdx")
	public String AdIdx;
	
	@JsonName(name = "Idx")
	public String Idx;
	
	@JsonName(name = "AdType")
	public int AdType;
	
	@JsonName(name = "RefreshTime")
	public int RefreshTime;
	
	@JsonName(name = "CpPlaceId")
	public String CpPlaceId;
	 
	@JsonName(name = "CdTime")
	public int CdTime;
	
	@JsonName(name = "Total")
	public int Total;
	
	@JsonName(name = "ProtectionTime")
	public int ProtectionTime;
	
	@JsonName(name = "Status")
	public int Status;
  
	@JsonName(name = "Evaluator")
	public String Evaluator;
	
	@JsonName(name = "Value")
	public String Value;
	
	@JsonName(name = "ConditionCode")
	public String ConditionCode;
}
