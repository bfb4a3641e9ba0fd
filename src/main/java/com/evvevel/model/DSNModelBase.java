package com.evvevel.model;

import androidx.annotation.NonNull;

import base.ModelBase;

import com.alibaba.fastjson2.f_2;

import json.JsonName;

/**
 * Data
 */
public class DSNModelBase extends ModelBase {
    @JsonName(serialize = false)
    @NonNull
    public String toJSString() {
        // Swaps double quotes for single ones, then unquotes nested arrays and objects.
        // {"a":"[1]"} becomes {'a':[1]}.
        return toString().replace("\"", "\'").replace("\'[", "[").replace("]\'", "]").replace("\'{", "{").replace("}\'", "}");
    }
    @Override
    @NonNull
    @JsonName(serialize = false)
    public String toString() {
        return f_2.N(this);
    }
}
