/*
 * Keeps a registry of ad unit objects built from one JSON config section and drives their
 * lifecycle through delayed handler messages. setParaObject loads the section, init creates the
 * maps, and only then can creatorAd build units by reflection and store them under keys of the
 * form type_index. Scene requests that arrive before a unit exists are held in mFirstShowScene;
 * initNewObjEnd replays at most one of them and then discards the map. Actions travel as Bundles
 * whose action name and ad type form the Message what, and myHandleMessage sends each one back to
 * the matching unit.
 */
package com.evvevel.ad.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.evvevel.ad.DSNAdListener;
import com.evvevel.ad.DSNAdsStatus;
import com.evvevel.ad.DSNAdsType;
import com.evvevel.ad.data.DSNAdInfo;
import com.evvevel.ad.data.DSNAdParamUnit;
import com.evvevel.ad.data.DSNAdRevenueData;
import com.evvevel.ad.data.DSNAdSceneParam;
import com.evvevel.util.debug.DSNDebug;

import java.util.HashMap;
import java.util.Map;

import app.util.BundlePool;
import app.util.DeviceInfo;

import app.analytics.CallEvent;
import app.analytics.ParamKeys;

import notification.EventTrack;

import sdk.SdkManager;

import app.tracking.SingularTracker;

public class DSNAdBase extends DSNAdSimpleBase {

    /**
     * Set once by initNewObjEnd. After that, addFirstShowScene ignores new requests.
     */
    private boolean isNewObjEnd = false;

    protected boolean mIsDebug = false;
    protected String mTagName = "dsn_ad";

    /**
     * Units keyed by getAdKey. The map is created by init and filled by creatorAd, and it stays
     * null until init runs.
     */
    protected Map<String, DSNAdInterface> mAdMap;
    /**
     * Pending first-show scenes, keyed like mAdMap. Only the first scene per key is kept, and the
     * map becomes null after initNewObjEnd.
     */
    protected Map<String, String> mFirstShowScene;
    /**
     * Receives ad callbacks. OnFailed sends failures here.
     */
    protected DSNAdListener mListener;
    protected boolean mIsLowEndDevice = false;
    protected boolean mIsAmazon = false;

    /**
     * Shows the stored scene only when the unit exists and is still Ad_None. Returns true only
     * when it started a show, so the caller can skip the next key.
     */
    private boolean checkFirstAdInterface(String key) {

        if (this.mFirstShowScene == null) {
            return false;
        }

        DSNAdInterface dsnAi = getAdObj(key);
        if (dsnAi != null && dsnAi.mAdStatus == DSNAdsStatus.Ad_None && this.mFirstShowScene.containsKey(key)) {
            dsnAi.showAd(this.mFirstShowScene.get(key));
            return true;
        }

        return false;
    }

    /**
     * Reports a failure as a reward callback with CALL_FAILED status. The pooled info object is
     * recycled right after the call, so the listener must copy anything it keeps. Nothing is sent
     * when the base registered as dsn_ad has no listener.
     */
    public void OnFailed(int type, String sceneId) {
        DSNAdBase ad = SdkManager.getModuleMgr().getAdBase("dsn_ad");
        if (ad == null || ad.getListener() == null) {
            return;
        }

        DSNAdInfo dsnAdInfo = DSNAdInfo.Create();
        dsnAdInfo.mType = type;
        dsnAdInfo.mStatus = CallEvent.CALL_FAILED.getCode();
        dsnAdInfo.mPlaceId = sceneId;
        getListener().onVideoAdReward(dsnAdInfo);
        DSNAdInfo.Recycle(dsnAdInfo);
    }

    /**
     * Does nothing once initNewObjEnd has run or before init creates the map. A repeated key keeps
     * its first scene.
     */
    protected void addFirstShowScene(String key, String scene) {

        if (this.isNewObjEnd) {
            return;
        }

        if (this.mFirstShowScene == null) {
            return;
        }

        if (this.mFirstShowScene.containsKey(key)) {
            return;
        }

        DSNDebug.LogD(this.mTagName, "AddFirstShowScene()=> ", key, scene);
        this.mFirstShowScene.put(key, scene);
    }

    /**
     * When a Banner_Native unit is not loaded but bottom banner 1 is, the native unit is marked
     * closed and the bottom banner is shown under the native unit's place id.
     */
    public void changeScene(DSNAdInterface dsnai) {
        if (dsnai != null && dsnai.mType == DSNAdsType.AT_Banner_Native && !dsnai.mIsLoaded) {
            DSNAdInterface bannerAd = getAdObj(DSNAdsType.AT_Banner_Bottom, 1);
            if (bannerAd != null && bannerAd.mIsLoaded) {
                dsnai.mAdStatus = DSNAdsStatus.Ad_Close;
                DSNDebug.LogW(this.mTagName, "ChangeScene()=> Banner_Native change Banner_Bottom");
                bannerAd.showAd(dsnai.mPlaceId);
            }
        }
    }

    /**
     * The empty otherParamKey skips the pairing branch of the full overload.
     */
    public <T extends DSNAdInterface> void creatorAd(String paramKey, Class<T> cls, int adType, DSNAdBase adBase) {
        creatorAd(paramKey, "", cls, adType, adBase);
    }

    /**
     * Builds one unit per entry in the AD_ITEMS array of config section paramKey. cls must declare
     * a public (Activity, DSNAdParamUnit, int) constructor. Indexes start at 1, so the third item
     * of type 3 is stored as "3_3". Calling again for the same type replaces units that have the
     * same keys. Any exception, such as a missing AD_ITEMS array, is logged and stops the loop,
     * and units added before it stay in the map.
     */
    public <T extends DSNAdInterface> void creatorAd(String paramKey, String otherParamKey, Class<T> cls, int adType, DSNAdBase adBase) {
        JSONArray otherParamAdItem;
        try {
            if (this.mParaObject != null) {
                // A missing section yields null here, which leads to the warning branch below.
                JSONObject params = this.mParaObject.getJSONObject(paramKey);
                JSONObject otherParams = null;
                // Units from the other scene are paired by position. If that list is shorter, the
                // extra units keep no mOtherParamAd.
                if (!otherParamKey.isEmpty()) {
                    otherParams = this.mParaObject.getJSONObject(otherParamKey);
                    if (otherParams != null) {
                        otherParamAdItem = otherParams.getJSONArray(ParamKeys.AD_ITEMS);
                    } else {
                        otherParamAdItem = null;
                    }
                } else {
                    otherParamAdItem = null;
                }
                if (params != null) {
                    JSONArray paramAdItem = params.getJSONArray(ParamKeys.AD_ITEMS);
                    for (int i = 0; i < paramAdItem.size(); i = i + 1) {
                        DSNAdParamUnit adParamUnit = paramAdItem.getObject(i, DSNAdParamUnit.class);
                        T ad = cls.getConstructor(Activity.class, DSNAdParamUnit.class, int.class).newInstance(getActivity(), adParamUnit, adType);
                        ad.SetIdx(i + 1);
                        ad.AutoInit = params.getInteger(ParamKeys.AUTO_INIT);
                        // LOADING_TIMING is assigned only when present, so otherwise the unit
                        // keeps its own value.
                        if (params.getInteger(ParamKeys.LOADING_TIMING) != null) {
                            ad.mLoadingTiming = params.getInteger(ParamKeys.LOADING_TIMING);
                        }
                        ad.setAdBase(adBase);
                        String key = getAdKey(adType, ad.mIdx);
                        ad.SetMapKey(key);
                        this.mAdMap.put(key, ad);
                        if (otherParams != null && otherParamAdItem != null && i < otherParamAdItem.size()) {
                            ad.mOtherParamAd = otherParamAdItem.getObject(i, DSNAdParamUnit.class);
                        }
                        DSNDebug.LogD(this.mTagName, "CreatorAd()=> ", DSNDebug.LogAdType(ad.mType), ": value:", adParamUnit.Value, ": otherValue:", adParamUnit.OtherValue);
                    }
                } else {
                    DSNDebug.LogW(this.mTagName, "CreatorAd()=> ", DSNDebug.LogAdType(adType), " is not creator, param id is null");
                }
            } else {
                DSNDebug.LogE(this.mTagName, new Exception("CreatorAd  mParaObject id is null"));
            }
        } catch (Exception ex) {
            DSNDebug.LogE(this.mTagName, ex);
        }
    }

    public void enterForeground() {
    }

    /**
     * For example, type 8 with index 1 gives "8_1", the form that initNewObjEnd looks up.
     */
    protected String getAdKey(int adType, int idx) {
        return adType + "_" + idx;
    }

    public Map<String, DSNAdInterface> getAdMap() {
        return this.mAdMap;
    }

    public DSNAdInterface getAdObj(int adType, int idx) {
        return getAdObj(adType, idx, true);
    }

    /**
     * On a miss, this first records sceneId as the pending first scene for the missing key. It
     * then falls back from Banner_Native to bottom banner 1 and from IntGraphic to interstitial 1,
     * recording the scene under the fallback key as well if that also misses. Other types return
     * null.
     */
    protected DSNAdInterface getAdObj(int adType, int idx, String sceneId) {
        String key = getAdKey(adType, idx);
        DSNAdInterface adObj = getAdObj(key);
        if (adObj == null) {
            addFirstShowScene(key, sceneId);
        }
        DSNAdInterface result = adObj;
        if (adObj == null) {
            if (adType == DSNAdsType.AT_Banner_Native) {
                result = getAdObj(DSNAdsType.AT_Banner_Bottom, 1, sceneId);
            } else if (adType == DSNAdsType.AT_IntGraphic) {
                result = getAdObj(DSNAdsType.AT_Interstitial, 1, sceneId);
            }
        }
        return result;
    }

    /**
     * On a miss with isReplace set, the collapsible, native and graphic interstitial types fall
     * back to index 1 of a plain banner or interstitial. Other types, or isReplace false, return
     * null.
     */
    protected DSNAdInterface getAdObj(int adType, int idx, boolean isReplace) {
        DSNAdInterface ad = getAdObj(getAdKey(adType, idx));
        DSNAdInterface result = ad;
        if (ad == null) {
            if (isReplace) {
                if (adType == DSNAdsType.CollapsibleBanner) {
                    DSNDebug.LogD(this.mTagName, "GetAdObj()=>", DSNDebug.LogAdType(adType), " to Banner_Bottom");
                    result = getAdObj(DSNAdsType.AT_Banner_Bottom, 1);
                } else if (adType == DSNAdsType.CollapsibleBannerTop) {
                    DSNDebug.LogD(this.mTagName, "GetAdObj()=>", DSNDebug.LogAdType(adType), " to Banner_Bottom");
                    result = getAdObj(DSNAdsType.AT_Banner_Top, 1);
                } else if (adType == DSNAdsType.AT_Banner_Native) {
                    DSNDebug.LogD(this.mTagName, "GetAdObj()=>", DSNDebug.LogAdType(adType), " to Banner_Bottom");
                    result = getAdObj(DSNAdsType.AT_Banner_Bottom, 1);
                } else if (adType == DSNAdsType.AT_IntGraphic) {
                    DSNDebug.LogD(this.mTagName, "GetAdObj()=>", DSNDebug.LogAdType(adType), " to Interstitial");
                    result = getAdObj(DSNAdsType.AT_Interstitial, 1);
                }
            }
        }
        return result;
    }

    /**
     * Returns null when the map does not exist yet or has no entry for key.
     */
    protected DSNAdInterface getAdObj(String key) {
        return (this.mAdMap == null || !this.mAdMap.containsKey(key)) ? null : this.mAdMap.get(key);
    }

    /**
     * This method and getAppKey need mParaObject to be loaded, because they read it without a null
     * check.
     */
    protected String getAppId() {
        return this.mParaObject.getString("e8f7bf849693f3c3d65da6f8dfe5c511");
    }

    protected String getAppKey() {
        return this.mParaObject.getString("a78be893e78c53fef8c781c5d2519869");
    }

    /**
     * Returns an empty string when no config section has been loaded.
     */
    protected String getApplovinSdkKeyHere() {
        return this.mParaObject != null ? this.mParaObject.getString("c383e4f333fe725fe95cf653afea0141") : "";
    }

    public boolean getIsLowEndDevice() {
        return this.mIsLowEndDevice;
    }

    public DSNAdListener getListener() {
        return this.mListener;
    }

    /**
     * Maps a scene id to its configured unit index. A null or unknown id gives 1, the first unit
     * created for each type.
     */
    public int getPlaceIdx(String sceneId) {
        if (sceneId == null) {
            return 1;
        }
        DSNAdSceneParam adSceneParam = SdkManager.getAdSceneMgr().getParamIdx(sceneId);
        if (adSceneParam != null) {
            return adSceneParam.Idx;
        }
        DSNDebug.LogW(this.mTagName, "GetPlaceIdx()=> DSNAdBase GetPlaceIdx scene id ", sceneId, " is null , return default 1");
        return 1;
    }

    /**
     * Returns the scene's configured Value. An unknown scene returns an empty string and logs an
     * error.
     */
    public String getPlaceScene(String sceneId) {
        DSNAdSceneParam adSceneParam = SdkManager.getAdSceneMgr().getParamIdx(sceneId);
        if (adSceneParam != null) {
            return adSceneParam.Value;
        }
        DSNDebug.LogE(this.mTagName, "GetPlaceScene()=> scene id " + sceneId + " is null");
        return "";
    }

    public String getTagName() {
        return this.mTagName;
    }

    // Base message id for an action; the ad type is added on top of it.
    protected int getWhatValue(String func) {
        int base;
        switch (func) {
            case "7cd1864de07d1d299344c0fb12694ec6":
                base = 195000;
                break;
            case "05382c97b273b003397846c4435e306b":
                base = 194000;
                break;
            case "ad8e72bdf802146c68fb1d9c9e10c673":
                base = 191000;
                break;
            case "e1a2ca0e7cf4454597889dd1ce8a21f8":
                base = 193000;
                break;
            case "5c293838413baca379c5bc5362a39d0e":
                base = 192000;
                break;
            default:
                // Unknown action names share this base, so with type 3 the message id would be
                // 190003.
                base = 190000;
                break;
        }
        return base;
    }

    @Override // com.evvevel.ad.base.DSNAdSimpleBase
    protected void init() {
        // The isInit guard makes a second call keep the existing maps and units.
        if (this.isInit) {
            return;
        }
        this.isInit = true;
        this.mAdMap = new HashMap();
        this.mFirstShowScene = new HashMap();
    }

    protected void init(Activity activeActivity, boolean isAmazon) {
    }

    @Override // com.evvevel.ad.base.DSNAdSimpleBase
    protected void initActivity() {
        init();
        SdkManager.getAdSceneMgr().setAdSceneData();
        // The manifest application id is read and logged only in debug mode.
        if (DSNDebug.IsDebug()) {
            DSNDebug.LogD(this.mTagName, "Init()=> admob id:", DeviceInfo.getMetaData("com.google.android.gms.ads.APPLICATION_ID"));
        }
    }

    protected void initAd(Activity activity) {
    }

    protected void initMain() {
    }

    /**
     * Closes the first-show window. Once the flag is set, addFirstShowScene stops recording. The
     * stored scene for "8_1" is tried first, and "2_1" is tried only if that did not start a show.
     * The map is then cleared and set to null, so later checks return false.
     */
    protected void initNewObjEnd() {
        this.isNewObjEnd = true;
        if (!checkFirstAdInterface("8_1")) {
            checkFirstAdInterface("2_1");
        }
        if (this.mFirstShowScene != null) {
            this.mFirstShowScene.clear();
            this.mFirstShowScene = null;
        }
    }

    /**
     * Queues initAd for each unit after its Delay, in seconds, is converted to milliseconds; for
     * example, Delay 3 gives 3000 ms. Ad init is marked done right after queuing, not after the
     * units finish.
     */
    protected void initSubSdK() {
        DSNDebug.LogD(this.mTagName, "InitSubSdK()=> Start the initial scene SDK.");
        for (Map.Entry<String, DSNAdInterface> entry : this.mAdMap.entrySet()) {
            String key = entry.getKey();
            DSNAdInterface adInterface = entry.getValue();
            // A unit with AutoInit 0 starts only when the scene manager holds a load request for
            // its key. That request is then removed, so it is used once. A unit with AutoInit 1
            // always starts.
            if (SdkManager.getAdSceneMgr().getLoadAdParam(key) != null && adInterface.AutoInit == 0) {
                sendMessageDelayed(key, "ad8e72bdf802146c68fb1d9c9e10c673", adInterface.mType, (long) adInterface.mParamAd.Delay * 1000L);
                SdkManager.getAdSceneMgr().deleLoadAdParam(key);
            } else if (adInterface.AutoInit == 1) {
                sendMessageDelayed(key, "ad8e72bdf802146c68fb1d9c9e10c673", adInterface.mType, (long) adInterface.mParamAd.Delay * 1000L);
            }
        }
        SdkManager.getSdkState().setAdInitDone(true);
    }

    public boolean isAmazon() {
        return this.mIsAmazon;
    }

    public boolean isInterstitial() {
        return false;
    }

    public boolean isShowAds() {
        return false;
    }

    /**
     * Message 8003 runs initMain. Every other message is routed by the AD_KEY and FUNC_NAME in its
     * Bundle and is dropped when either is missing or no unit has that key. The load action runs
     * only on a unit whose mIsInit is set and logs an error otherwise.
     */
    @Override // com.evvevel.ad.base.DSNAdSimpleBase
    public void myHandleMessage(Message msg) {
        Bundle data = msg.getData();
        if (data == null) {
            return;
        }
        if (msg.what == 8003) {
            initMain();
        } else {
            String funcName = data.getString(ParamKeys.FUNC_NAME);
            DSNAdInterface adObj = getAdObj(data.getString(ParamKeys.AD_KEY));
            if (adObj != null && funcName != null) {
                switch (funcName) {
                    case "7cd1864de07d1d299344c0fb12694ec6":
                        adObj.OnAdShowFailed();
                        break;
                    case "05382c97b273b003397846c4435e306b":
                        adObj.CheckStatus();
                        break;
                    case "ad8e72bdf802146c68fb1d9c9e10c673":
                        adObj.initAd();
                        break;
                    case "e1a2ca0e7cf4454597889dd1ce8a21f8":
                        adObj.setAdStatus(DSNAdsStatus.Ad_None);
                        break;
                    case "5c293838413baca379c5bc5362a39d0e":
                        if (adObj.mIsInit) {
                            adObj.loadAd();
                            break;
                        } else {
                            DSNDebug.LogE("dsn_ad", new Exception(adObj.mMapKey + " Not initialized yet"));
                            break;
                        }
                    default:
                        break;
                }
            }
        }
        // The Bundle returns to the pool after dispatch, so unit handlers must not hold onto it.
        BundlePool.recycle(data);
    }

    /**
     * Destroys every unit and empties the map. Units are not rebuilt here, so creatorAd must run
     * again before any unit can be looked up.
     */
    @Override // com.evvevel.ad.base.DSNAdSimpleBase
    public void onDestroy() {
        for (Map.Entry<String, DSNAdInterface> entry : this.mAdMap.entrySet()) {
            DSNAdInterface adInterface = entry.getValue();
            if (adInterface != null) {
                adInterface.onDestroy();
            }
        }
        this.mAdMap.clear();
        super.onDestroy();
    }

    /**
     * This method and onResume and onStop forward to every unit in HashMap iteration order, which
     * is not fixed.
     */
    @Override // com.evvevel.ad.base.DSNAdSimpleBase
    public void onPause() {
        for (Map.Entry<String, DSNAdInterface> entry : this.mAdMap.entrySet()) {
            DSNAdInterface adInterface = entry.getValue();
            if (adInterface != null) {
                adInterface.onPause();
            }
        }
    }

    @Override // com.evvevel.ad.base.DSNAdSimpleBase
    public void onResume() {
        for (Map.Entry<String, DSNAdInterface> entry : this.mAdMap.entrySet()) {
            DSNAdInterface adInterface = entry.getValue();
            if (adInterface != null) {
                adInterface.onResume();
            }
        }
    }

    @Override // com.evvevel.ad.base.DSNAdSimpleBase
    public void onStop() {
        for (Map.Entry<String, DSNAdInterface> entry : this.mAdMap.entrySet()) {
            DSNAdInterface adInterface = entry.getValue();
            if (adInterface != null) {
                adInterface.onStop();
            }
        }
    }

    /**
     * Uses the same sum of base and type as sendMessageDelayed. The unit key is not part of the
     * id, so this cancels the action for every unit of that type.
     */
    public void removeMessages(String funcName, int type) {
        SdkManager.getMsgHandler().removeMessages(getWhatValue(funcName) + type);
    }

    public void sendMessageDelayed(int what, long delayMillis) {
        SdkManager.getMsgHandler().sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * The message id is the action base plus the ad type; for example, base 192000 with type 2
     * gives 192002. A bundle without FUNC_NAME is logged and not sent.
     */
    public void sendMessageDelayed(Bundle data, int type, long delayMillis) {
        if (data == null) {
            return;
        }
        Message msg = Message.obtain();
        String funcName = data.getString(ParamKeys.FUNC_NAME);
        if (funcName != null) {
            msg.what = getWhatValue(funcName) + type;
            msg.setData(data);
            SdkManager.getMsgHandler().sendMessageDelayed(msg, delayMillis);
            return;
        }
        DSNDebug.LogE("dsn_ad", new Exception("SendMessageDelayed actionName is null"));
    }

    /**
     * Packs the unit key, action name and type into a pooled Bundle, which myHandleMessage returns
     * to the pool after dispatch.
     */
    public void sendMessageDelayed(String key, String funcName, int type, long delayMillis) {
        Bundle data = BundlePool.obtain();
        data.putString(ParamKeys.AD_KEY, key);
        data.putString(ParamKeys.FUNC_NAME, funcName);
        data.putInt("Type", type);
        sendMessageDelayed(data, type, delayMillis);
    }

    public void setListener(DSNAdListener listener) {
        this.mListener = listener;
    }

    /**
     * When the global config is absent, the previous mParaObject is kept. A null result only logs
     * an error, so later reads must expect null.
     */
    protected void setParaObject(String key) {
        if (SdkManager.getConfigMgr().getConfig() != null) {
            this.mParaObject = SdkManager.getConfigMgr().getConfig().getJSONObject(key);
        } else {
            DSNDebug.LogE(this.mTagName, "Init()=> para object is null");
        }
        if (this.mParaObject == null) {
            DSNDebug.LogE(this.mTagName, new Exception("set para object in null"));
        }
    }

    public void showAdInspector() {
    }

    /**
     * Fills a pooled revenue record, passes it to the tracker adapter when one is registered and
     * to the event manager, then recycles it, so receivers must copy anything they keep. Ad types
     * outside the five mapped groups do not set adFormat.
     */
    protected void trackAdRevenue(String adPlatform, int adType, String currency, String currency_micro, double revenue, long revenue_micro, String adUnitId, String networkName, String mAdPlaceId) {
        DSNAdRevenueData dsnAdRevenueData = DSNAdRevenueData.Create();
        dsnAdRevenueData.eventType = "AdRevenue";
        dsnAdRevenueData.adPlatform = adPlatform;
        dsnAdRevenueData.currency = currency;
        dsnAdRevenueData.currency_micro = currency_micro;
        dsnAdRevenueData.revenue = revenue;
        dsnAdRevenueData.revenue_micro = revenue_micro;
        dsnAdRevenueData.adUnitId = adUnitId;

        if (adType == DSNAdsType.AT_Banner_Bottom || adType == DSNAdsType.AT_Banner_Top) {
            dsnAdRevenueData.adFormat = "Banner";
        } else if (adType == DSNAdsType.AT_Interstitial) {
            dsnAdRevenueData.adFormat = "Interstitial";
        } else if (adType == DSNAdsType.AT_RewardVideo) {
            dsnAdRevenueData.adFormat = "Rewarded";
        } else if (adType == DSNAdsType.AT_Banner_Native || adType == DSNAdsType.AT_Native) {
            dsnAdRevenueData.adFormat = "Native";
        } else if (adType == DSNAdsType.AT_Splash) {
            dsnAdRevenueData.adFormat = "App Open";
        }

        // The log is written before place id and network name are filled in, so it leaves them
        // out.
        DSNDebug.LogD(this.mTagName, "trackAdRevenue = ", DSNDebug.LogStr(dsnAdRevenueData));
        dsnAdRevenueData.mAdPlaceId = mAdPlaceId;
        dsnAdRevenueData.networkName = networkName;
        SingularTracker singularTracker = SdkManager.getModuleMgr().getAdapter("dsn_singular");
        if (singularTracker != null) {
            singularTracker.trackAdRevenue(dsnAdRevenueData);
        }
        SdkManager.getEventMgr().sendWithArg(EventTrack.OppoTrackMgr, "0e978e71ebf955d85bfe7ce9b4bc793f", dsnAdRevenueData);
        dsnAdRevenueData.Recycle();
    }
}
