package com.evvevel.ad.data;

import app.json.JsonName;

/**
 * Ad parameters read from JSON; Value, OtherValue and TestValue are all kept as strings.
 */
public class DSNAdParamUnit {
	@JsonName(name = "Requests")
	public int Requests;
	
	@JsonName(name = "Value")
	public String Value;
	
	@JsonName(name = "OtherValue")
	public String OtherValue;
	
	@JsonName(name = "TestValue")
	public String TestValue;
	
	@JsonName(name = "Delay")
	public double Delay; //广告延时时间
}
