/*
 * Holds one ad condition read from JSON: a key, an expression string, an integer value and extra
 * text.
 */
package com.evvevel.ad.data;

import com.alibaba.fastjson2.annotation.JSONField;

import com.evvevel.model.DSNModelBase;

public class DSNAdCondition extends DSNModelBase {

	@JSONField(name = "key")
	public String key;

	@JSONField(name = "expression")
	public String expression;

	@JSONField(name = "value")
	public int value;

	@JSONField(name = "extra")
	public String extra;
}
