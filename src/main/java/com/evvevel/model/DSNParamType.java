/*
 * JSON model pairing a numeric Type with a string Value.
 */
package com.evvevel.model;

import com.alibaba.fastjson2.annotation.JSONField;

public class DSNParamType {
    @JSONField(name = "Type")
    public int Type;
    @JSONField(name = "Value")
    public String Value;
}
