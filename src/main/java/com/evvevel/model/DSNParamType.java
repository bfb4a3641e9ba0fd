package com.evvevel.model;

import json.JsonName;

/**
 * A plain holder. Unlike DSNAnalyticsConfig, its fields get no defaults.
 */
public class DSNParamType {
    @JsonName(name = "Type")
    public int Type;
    @JsonName(name = "Value")
    public String Value;
}
