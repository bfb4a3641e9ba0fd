/*
 * Maps one parameter unit from JSON: a request count, three value strings and a delay held as a
 * double.
 */
package com.evvevel.ad.data;

import com.alibaba.fastjson2.annotation.JSONField;

public class DSNAdParamUnit {
	@JSONField(name = "Requests")
	public int Requests;
	
	@JSONField(name = "Value")
	public String Value;
	
	@JSONField(name = "OtherValue")
	public String OtherValue;
	
	@JSONField(name = "TestValue")
	public String TestValue;
	
	@JSONField(name = "Delay")
	public double Delay; //广告延时时间
}
