/*
 * Bridges calls from the Unity side to the Android activity, the ad adapter and the event manager.
 * init makes the single instance its own delegate and stores the activity that the activity-backed
 * statics use, so init must run before those. Ad calls look up the dsn_ad adapter on each call and
 * do nothing, or return false, when it is absent. The overridden instance methods route a custom
 * method, SDK init and Unity messages through the same statics or UnityPlayer.
 */
package com.evvevel.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.evvevel.ad.base.DSNAdSimpleBase;
import com.evvevel.base.BaseAppActivity;
import com.evvevel.jni.DSNJniBase;
import com.evvevel.util.DSNBundle;
import com.unity3d.player.UnityPlayer;

import app.util.DeviceInfo;
import app.util.ScreenUtils;
import app.util.ViewUtils;

import notification.EventTrack;

import sdk.SdkManager;

public class JniService extends DSNJniBase {

    /**
     * Set in init; hideLogo, initSdk, isIphoneX, vibrate and customMethod all dereference it.
     */
    private static BaseAppActivity appActivity;

    @SuppressLint("StaticFieldLeak")
    private static final JniService instance = new JniService();

    public static boolean isDebug = false;
    
    public static void init(BaseAppActivity activity) {
        instance.setDelegate(instance);
        appActivity = activity;
    }




    /**
     * 登录成功回调
     */
    public static void onLogin(int type) {
        // Every login sends the same Facebook_Login event with a fixed second argument.
        SdkManager.getEventManager().send(EventTrack.Facebook_Login, "6b5a85ea7407f476e0b1280bd34b6c61");
    }


    public static void hideLogo() {
        appActivity.hideLogo();
    }

    /**
     * 获取渠道标识
     */
    public static String getChannel() {
        return DeviceInfo.getChannel();
    }

    public static void pushUserData(String consentResult) {

    }

    public static void buylyCatchException(String exception){

    }

    /**
     * 获取游戏版本号
     */
    public static int getVersionCode() {
        return DeviceInfo.getVersionCode();
    }

    /**
     * Always reports the user as a visitor.
     */
    public static boolean isVisitor() {
        return true;
    }

    /**
     * SDK初始化
     */
    public static void initSdk(int auth) {
        appActivity.initSdk();
    }



    /**
     * 判断是否是iPhoneX
     */
    public static boolean isIphoneX() {
        // Answers with notch detection on the stored activity, not a device model check.
        return ScreenUtils.hasNotch(appActivity);
    }

    /**
     * 分享内容
     */
    public static void toShare(final String friendId, final String text, final String imagePath) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                
            }
        });
    }

    /**
     * 下载app
     */
    public static void downloadApp(String url) {
    }


    /**
     * 击打振动
     */
    public static void vibrate(int duration) {
        ViewUtils.vibrate(appActivity, duration);
    }

    public static boolean checkAd(int type, String id) {
        // The adapter is looked up on every call rather than cached, so an adapter registered
        // later is picked up.
        DSNAdSimpleBase adService = SdkManager.getPluginManager().getAdapter("dsn_ad");
        if (adService != null) {
            return adService.checkAD(type, id);
        }
        return false;
    }

    public static void closeAd(int type) {
        DSNAdSimpleBase adService = SdkManager.getPluginManager().getAdapter("dsn_ad");
        if (adService != null) {
            adService.closeAd(type);
        }
    }

    public static void showAd(int adFlag, String jsonId, int forceBlack, int index) {
        DSNAdSimpleBase adService = SdkManager.getPluginManager().getAdapter("dsn_ad");
        if (adService != null) {
            adService.showAd(adFlag, jsonId);
        }
    }

    /**
     * Relays the payment result text to Unity unchanged.
     */
    public static void PaymentReturnData(String data){
        DSNPushMessageToUnity.sendPaymentResult(data);
    }

    @Override
    public void customMethod(String method, String data) {
        // Only one fixed method key is handled; any other method name is ignored.
        switch (method) {
            case "e2681c021723a0f6c6e559470f5e23bc":
                appActivity.onCustomMethod(data);
                break;
        }
    }

    @Override
    public void InitSdk(int auth) {
        initSdk(auth);
    }

    @Override
    public void UnitySendMessage(String gameObject, String methodName, String param) {
        // Forwards to Unity with the caller's own target object, whereas DSNPushMessageToUnity
        // always uses its fixed one.
        UnityPlayer.UnitySendMessage(gameObject, methodName, param);
    }

        @Override
    public void onEventCount(String method, DSNBundle bundle) {

    }

}
