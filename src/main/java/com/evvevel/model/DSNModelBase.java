/*
 * Base for the JSON models. toString serializes the object with fastjson2, and toJSString turns
 * that JSON into a single-quoted form.
 */
package com.evvevel.model;

import androidx.annotation.NonNull;

import base.ModelBase;

import com.alibaba.fastjson2.JSONObject;

import com.alibaba.fastjson2.annotation.JSONField;

/**
 * Data
 */
public class DSNModelBase extends ModelBase {
    @JSONField(serialize = false)
    @NonNull
    public String toJSString() {
        // Double quotes become single quotes, then the quotes around nested arrays and objects are
        // dropped, so {"a":"[1]"} becomes {'a':[1]}.
        return toString().replace("\"", "\'").replace("\'[", "[").replace("]\'", "]").replace("\'{", "{").replace("}\'", "}");
    }
    @Override
    @NonNull
    @JSONField(serialize = false)
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
