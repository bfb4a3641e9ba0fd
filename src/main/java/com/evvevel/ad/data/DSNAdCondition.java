package com.evvevel.ad.data;

import app.json.JsonName;

import com.evvevel.model.DSNModelBase;

/**
 * Condition read from JSON; the value is an int, the rest are strings.
 */
public class DSNAdCondition extends DSNModelBase {

	@JsonName(name = "key")
	public String key;

	@JsonName(name = "expression")
	public String expression;

	@JsonName(name = "value")
	public int value;

	@JsonName(name = "extra")
	public String extra;
}
