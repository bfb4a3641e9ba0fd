package com.evvevel.pay;

import com.evvevel.model.DSNModelBase;

import json.JsonName;

import java.util.ArrayList;
import java.util.List;

public class DSNPayList extends DSNModelBase {
    @JsonName(name = "mType")
    public int mType;
    @JsonName(name = "mValue")
    public List<DSNPayData> mValue = new ArrayList<>();


    /**
     * Throws IndexOutOfBoundsException unless 0 <= index < size().
     */
    public DSNPayData Get(int index) {
        return mValue.get(index);
    }


    public int size() {
        return mValue.size();
    }


    /**
     * Appends in order; nulls and duplicates are kept.
     */
    public void addData(DSNPayData data) {
        mValue.add(data);
    }
}
