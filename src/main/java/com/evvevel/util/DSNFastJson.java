/*
 * Pooled object that owns one fastjson2 JSONObject, created with each instance.
 */
package com.evvevel.util;

import base.PoolObject;

import com.alibaba.fastjson2.JSONObject;

public class DSNFastJson extends PoolObject {
    private final JSONObject json = new JSONObject();
}
