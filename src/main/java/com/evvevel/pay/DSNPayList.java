/*
 * Wraps a list of payment records and a type code under the JSON keys mType and mValue. Get, size
 * and addData pass straight to the list, so Get throws on an out-of-range index.
 */
package com.evvevel.pay;

import com.evvevel.model.DSNModelBase;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class DSNPayList extends DSNModelBase {
    @JSONField(name = "mType")
    public int mType;
    @JSONField(name = "mValue")
    public List<DSNPayData> mValue = new ArrayList<>();


    public DSNPayData Get(int index) {
        return mValue.get(index);
    }


    public int size() {
        return mValue.size();
    }


    public void addData(DSNPayData data) {
        mValue.add(data);
    }
}
