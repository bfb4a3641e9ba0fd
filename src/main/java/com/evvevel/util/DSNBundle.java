/*
 * Pooled wrapper around an Android Bundle that carries event parameters, plus a persistent flag,
 * flags and a tag. Instances come from obtainBundle or the createWith helpers, which empty the
 * inner Bundle on reuse, and go back through recycle, which resets the flag, tag and json but
 * leaves the Bundle contents until the next obtain. String values pass through putTyped, which may
 * convert them to a number or boolean based on a suffix of the key.
 */
package com.evvevel.util;

import android.os.Bundle;

import base.PoolObject;

import pool.EventPool;

import java.util.HashMap;

import org.json.JSONObject;

import app.util.StringUtils;

public class DSNBundle extends PoolObject {
    private Bundle bundle;
    public boolean persistent=false;//是否持久
    public int flags;
    public String tag="";

    /**
     * Puts value under key; the tag field is left as it is.
     */
    public static DSNBundle createWith(String key,String value){
        return createWithSticky(key,value,false);
    }
    public static DSNBundle createWithSticky(String key,String value,boolean sticky){
        DSNBundle bundle = obtainBundle();
        bundle.persistent=sticky;
        bundle.getBundle().putString(key,value);
        return bundle;
    }
    /**
     * StringUtils.getValueType picks the type from the key; types 1 to 4 store an int, long,
     * double or boolean under the key minus 4, 5, 7 or 5 trailing characters, so a 10-character
     * type-1 key is stored under its first 6. A value that does not parse throws, and a null
     * bundle is ignored.
     */
    public static void putTyped(String key, String value, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int len = key.length();
        int valueType = StringUtils.getValueType(key);

        if (valueType == 1) {
            bundle.putInt(key.substring(0, len - 4), Integer.parseInt(value));
        } else if (valueType == 2) {
            bundle.putLong(key.substring(0, len - 5), Long.parseLong(value));
        } else if (valueType == 3) {
            bundle.putDouble(key.substring(0, len - 7), Double.parseDouble(value));
        } else if (valueType == 4) {
            bundle.putBoolean(key.substring(0, len - 5), Boolean.parseBoolean(value));
        } else {
            bundle.putString(key, value);
        }
    }

    public static DSNBundle obtainBundle() {
        return obtainBundleOpt(false);
    }

    /**
     * With ignorePool set, or when the pool gives null, a new instance is built.
     */
    public static DSNBundle obtainBundleOpt(boolean ignorePool) {
        DSNBundle dsnBundle;
        if(!ignorePool) {
            dsnBundle = (DSNBundle) EventPool.obtain(DSNBundle.class);
        }else{
            dsnBundle=null;
        }
        if(dsnBundle == null) {
            dsnBundle = new DSNBundle();
        }

        //重置bundle
        if(dsnBundle.bundle!=null){
            dsnBundle.bundle.clear();
        }else{
            dsnBundle.bundle = new Bundle();
        }
        return dsnBundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
    /**
     * Bundle.clone copies the map but shares the values it refers to.
     */
    public Bundle cloneBundle() { return (Bundle) bundle.clone(); }
    public void putDouble(String key, double value) {
        getBundle().putDouble(key, value);
    }

    public void putInt(String key, int value) {
        getBundle().putInt(key, value);
    }

    public void putLong(String key, long value) {
        getBundle().putLong(key, value);
    }

    public void putString(String key, String value) {
        // Routes through putTyped, so a suffixed key can end up holding a converted value instead
        // of a string.
        DSNBundle.putTyped(key, value, getBundle());
    }

    public void putBoolean(String key, boolean value) {
        getBundle().putBoolean(key, value);
    }

    public void putObject(String key, Object value) {
        // A null value goes through putString as an empty string, so a typed key suffix still
        // triggers parsing; values of other types are dropped.
        if (value == null) {
            putString(key, "");
        } else if (value instanceof Boolean) {
            putBoolean(key, (boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (int) value);
        } else if (value instanceof Long) {
            putLong(key, (long) value);
        } else if (value instanceof Double) {
            putDouble(key, (double) value);
        } else if (value instanceof String) {
            putString(key, (String) value);

        }
    }
    @Override
    public void recycle(){
        persistent=false;
        tag="";
        json =null;
        EventPool.release(this);
    }

    @Override
    public String toString(){
        // With the default empty tag, the text starts with ;bundle=.
        return tag+";bundle="+bundle.toString();
    }
    private StringBuilder builder=null;
    HashMap map=null;
    JSONObject json =null;
}
