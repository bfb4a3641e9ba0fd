/*
 * Loads an encoded JSON config from an app asset and serves lookups from two nested sections of
 * it. onCreate must run first: it reads the asset, strips framing characters, Base64-decodes,
 * drops a prefix, and parses the result into config, recording progress in loadStep and success in
 * loaded. The param and other sections are pulled out of config on first use and cached in
 * paramConfig and otherConfig, which the getters read. findConfigErrorLog reports a failed load
 * afterwards using the stored file name and step.
 */
package com.evvevel.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.evvevel.util.debug.DSNDebug;

import util.AssetUtils;
import app.util.Base64Utils;
import app.util.TimeUtil;

public class DSNConfigService {
 private   JSONObject config;
    public boolean loaded = false;

    private String configFileName ;

    /**
     * Set to 1 once the asset read returns and to 2 once parsing succeeds.
     */
    private int loadStep = 0;

   public DSNConfigService(){
    }

    /**
     * Logs only when the last onCreate did not finish. loadStep 0 means the asset read did not
     * return, and 1 means decoding or parsing failed.
     */
    public void findConfigErrorLog() {
        if(!loaded){
            String errorMsg = "read String From Asset error:" + configFileName
                + ", _testIdx = " + loadStep;
            DSNDebug.LogE("dsn_common", new Exception(errorMsg));
        }
    }

    public JSONObject getConfig() {
        return config;
    }

    /**
     * An empty result from a missing other section parses to false, as does any text other than
     * true in any letter case.
     */
    public boolean getOtherBool(String key){
        setOtherConfig();
        String result = getOtherString(key);
        if(result != null){
            return Boolean.parseBoolean(result);
        }
        return false;
    }

    /**
     * fastjson2 reads the value as an int directly, with no string parsing here; a missing other
     * section gives 0.
     */
    public int getOtherInteger(String key){
        setOtherConfig();
        if(otherConfig != null)
            return otherConfig.getIntValue(key);
        return 0;
    }


    /**
     * A missing key or missing other config gives 0; a non-numeric value makes parseInt throw
     * NumberFormatException.
     */
    public int getOtherStrToInt(String key){
        String result = getOtherString(key);
        if(!TextUtils.isEmpty(result)){
            return Integer.parseInt(result);
        }
        return 0;
    }

    /**
     * Gives an empty string when the other section is missing but null for an absent key, so
     * callers may see either.
     */
    public String getOtherString(String key){
        setOtherConfig();
        if(otherConfig != null)
            return otherConfig.getString(key);
        return "";
    }

    protected JSONObject otherConfig;
    protected JSONObject paramConfig;

    /**
     * The param section is taken from config under a fixed key and cached; if config is not loaded
     * yet nothing is cached, and the next call tries again.
     */
    public String getParam(String key){
        if(paramConfig==null){
            if(config!=null) {
                paramConfig = config.getJSONObject("944c0db6f89dc8cd2a8c8aba199e3290");
            }else{
                DSNDebug.LogE("param object is null");
            }
        }
        if(paramConfig!=null&&paramConfig.containsKey(key)){
            return paramConfig.getString(key);
        }else{
            DSNDebug.LogW("dsn_common",key," is not found!");
            // Falls back to the key text itself, so a missing entry never comes back as null.
            return key;
        }
    }
    /**
     * Once cached, the section is kept even if a later onCreate replaces config.
     */
    public void setOtherConfig(){
        if(otherConfig==null){
            if(config!=null) {
                otherConfig = config.getJSONObject("a51be74932c044107ed8d8338c84155b");
            }else{
                DSNDebug.LogE("other object is null");
            }
        }
    }

    /**
     * loaded is reset first and set true only after parsing succeeds. loadStep records progress for
     * findConfigErrorLog.
     */
    public void onCreate(Context context, String jsonPath) {
        // Cleared first so a failed reload does not leave an earlier success flag standing.
        loaded = false;
        this.configFileName = jsonPath;
        try {
            double startTime = TimeUtil.now();
            String json = AssetUtils.readString(context, jsonPath);
            loadStep = 1;
            // Only logs and carries on; for an empty or null string the substring call below
            // throws and lands in the catch.
            if(TextUtils.isEmpty(json)){
                DSNDebug.LogE("dsn_common", new Exception("config json parse error content is empty"));
            }
            // strip the character at index 10 and the last character, decode, then skip the 8-character prefix
            json = Base64Utils.decodeBase64String(json.substring(0,10)+json.substring(11,json.length()-1)).substring(8);
            config = JSON.parseObject(json);

            DSNDebug.LogD("dsn_common", "time=", String.valueOf(TimeUtil.now() - startTime));
            loaded = true;
            loadStep = 2;

        } catch (Exception e) {
            // Only the message is carried over; the original stack trace is not passed on.
            e = new Exception("config json parse error:" + e.getMessage());
            DSNDebug.LogE("dsn_common", e);
        }

        // config is not cleared at the start, so after a failed reload an earlier config stays and
        // this does not fire.
        if(config == null){
            DSNDebug.LogE("dsn_common", new Exception("config json parse error is null"));
        }

    }


}
