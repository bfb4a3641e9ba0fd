/*
 * Pooled object that owns one org.json JSONObject, created with each instance.
 */
package com.evvevel.util;

import base.PoolObject;

import org.json.JSONObject;

public class DSNJson extends PoolObject {
    private final JSONObject json = new JSONObject();
}
