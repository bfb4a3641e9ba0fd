/*
 * JSON list wrapper whose items sit in mValue. The list starts empty, so addData and size work
 * without setup.
 */
package com.evvevel.model;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class DSNList<K> extends DSNModelBase {
	@JSONField(name = "mValue")
	public List<K> mValue = new ArrayList<>();

	public void addData(K data) {
		mValue.add(data);
	}

	public int size() {
		return mValue.size();
	}
}
