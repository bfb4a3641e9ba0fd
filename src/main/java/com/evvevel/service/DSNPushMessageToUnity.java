/*
 * Sends SDK events to the Unity game layer through UnityPlayer.UnitySendMessage, each to the same
 * target object with a method name from ParamKeys. Typed payloads are serialized to JSON with
 * fastjson2, list and model objects use their toString, and plain strings pass through unchanged.
 */
package com.evvevel.service;

import com.alibaba.fastjson2.JSONObject;
import com.evvevel.ad.data.DSNAdInfo;
import com.evvevel.model.DSNDeepLinkData;
import com.evvevel.model.DSNList;
import com.evvevel.pay.DSNPayData;
import com.evvevel.pay.DSNPayList;
import com.unity3d.player.UnityPlayer;

import app.analytics.ParamKeys;

import com.evvevel.model.DSNModelBase;

import sdk.SdkManager;

/**
 * 发送消息到Unity
 */

public class DSNPushMessageToUnity {

    /**
     * Read once when the class is initialized, so the config must be loaded before any method here
     * first runs; otherwise the lookup's empty result stays for the life of the process.
     */
    private static String unityObjectName = SdkManager.getConfigService().getOtherString("a7940131a1dff4a39678d5058db239eb");

    /**
     * Login成功后推送消息到游戏层
     */
    public static void LoginData(String uid){
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.LOGIN_DATA, uid);
    }

    /**
     * APP进入前台的时候推送消息到游戏层
     */
    public static void EnterForeground(String version){
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.ENTER_FOREGROUND, version);
    }

    public static void sendPayList(DSNPayList data) {
        String msg = JSONObject.toJSONString(data);
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.PAY_LIST, msg);
    }

    /**
     * Sends already-formed text under the same method name that sendPayDataJson uses for
     * serialized data.
     */
    public static void sendPaymentResult(String msg) {
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.PAY_DATA, msg);
    }

    public static void sendPayDataJson(DSNPayData data) {
        String msg = JSONObject.toJSONString(data);
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.PAY_DATA, msg);
    }
    /**
     * Same serialization as sendPayDataJson but delivered to the alternate pay-data method.
     */
    public static void sendPayDataAlt(DSNPayData data) {
        String msg = JSONObject.toJSONString(data);
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.PAY_DATA_ALT, msg);
    }

    public static void sendDSNList(DSNList data) {
        // A null list is still sent, as an empty string, rather than skipped.
        String msg = "";
        if(data != null){
            msg = data.toString();
        }
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.DSN_LIST, msg);
    }
    /**
     * 权限请求的结果
     */
    public static void PermissionsFinish(String msg) {
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.PERMISSIONS_FINISH, msg);

    }

    public static void sendDeepLinkData(DSNDeepLinkData deepLinkData) {
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.DEEP_LINK_DATA, JSONObject.toJSONString(deepLinkData));
    }

    /**
     * Lets callers choose any Unity method name on the fixed target object.
     */
    public static void sendMessageTo(String methodName, String message) {
        UnityPlayer.UnitySendMessage(unityObjectName, methodName, message);
    }

    /**
     * Unlike the typed senders, uses the model's own toString rather than fastjson2.
     */
    public static void sendDataObject(DSNModelBase obj){
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.DATA_OBJECT, obj.toString());
    }

    public static void OnVideoAdReward(DSNAdInfo data){
        String msg = JSONObject.toJSONString(data);
        UnityPlayer.UnitySendMessage(unityObjectName, ParamKeys.VIDEO_AD_REWARD, msg);
    }
}
