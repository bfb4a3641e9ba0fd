/*
 * JSON model for a key/value entry whose value is kept as a string. The getters parse that string
 * to int, long, double or boolean on first call and cache the result in transient fields.
 */
package com.evvevel.model;

import com.alibaba.fastjson2.annotation.JSONField;

public class DSNFBCData extends DSNModelBase {
	@JSONField(name = "mSource")
	public int mSource = 0;
	@JSONField(name = "mKey")
	public String mKey = "";
	@JSONField(name = "mValue")
	public String mValue = "";

	@JSONField(name = "mDataType")
	public int mDataType;

	private transient int mInt = 0;
	private transient long mLong;
	private transient double mDouble;
	private transient boolean mBool;

	/**
	 * One flag is shared by all four getters, so only the first getter called parses mValue; the
	 * others then return their field's default of 0 or false.
	 */
	private transient boolean isParse = false;

	@JSONField(serialize = false)
	public int getInt() {
		if (!isParse) {
			isParse = true;
			// parseInt throws NumberFormatException for non-numeric text, including an empty
			// value.
			mInt = Integer.parseInt(mValue);
		}
		return mInt;
	}

	@JSONField(serialize = false)
	public long getLong() {
		if (!isParse) {
			isParse = true;
			mLong = Long.parseLong(mValue);
		}
		return mLong;
	}

	@JSONField(serialize = false)
	public double getDouble() {
		if (!isParse) {
			isParse = true;
			mDouble = Double.parseDouble(mValue);
		}
		return mDouble;
	}

	@JSONField(serialize = false)
	public boolean getBool() {
		if (!isParse) {
			isParse = true;
			// parseBoolean does not throw; any text other than true, ignoring case, gives false.
			mBool = Boolean.parseBoolean(mValue);
		}
		return mBool;
	}
}
