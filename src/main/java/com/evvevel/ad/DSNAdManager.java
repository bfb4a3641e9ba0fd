/*
 * Routes ad check, show, close and load requests from the game to an ad base adapter fetched
 * lazily from the module registry; icon types go to two separate simple adapters. Per-placement
 * remote config added by AddAdObject gates checks and shows: checkAdStatus tests enabled status,
 * total count, minimum play time and cooldown, and noteAdData advances the count and cooldown
 * start. Before routing, checkCanReplaceAdType may switch a request to its configured paired type
 * when the base reports that type ready. checkAdStatus writes the shared isRemoteAd flag, which
 * callers read straight after it, and loads made before ad init finishes wait in a map keyed
 * type_paramIdx.
 */
package com.evvevel.ad;

import android.app.Activity;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.evvevel.ad.base.DSNAdBase;
import com.evvevel.ad.base.DSNAdInterface;
import com.evvevel.ad.base.DSNAdSimpleBase;
import com.evvevel.ad.data.DSNAdCondition;
import com.evvevel.ad.data.DSNAdConfigData;
import com.evvevel.ad.data.DSNAdInfo;
import com.evvevel.ad.data.DSNAdObject;
import com.evvevel.ad.data.DSNAdParam;
import com.evvevel.ad.data.DSNAdRemoteData;
import com.evvevel.ad.data.DSNAdSceneParam;
import com.evvevel.util.DSNBundle;
import com.evvevel.util.debug.DSNDebug;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import callback.CmpCallback;

import app.util.ClassLoaderUtil;
import app.util.DeviceInfo;
import app.util.PrefsStore;
import app.util.StringUtils;

import app.analytics.CallEvent;
import app.analytics.ChannelKey;
import app.analytics.ParamKeys;

import sdk.SdkManager;

import notification.EventTrack;

import cmp.ConsentManager;

import parser.ParamParser;

public class DSNAdManager {

    /**
     * Cached ad base; getAdBase fills it from the registry on the first lookup that finds an
     * adapter, so every access should go through getAdBase.
     */
    DSNAdBase mAdBase;
    /**
     * Load requests held back until ad init is done, keyed "type_paramIdx" (e.g. "3_1"); created
     * on first use, so it stays null until a load is queued.
     */
    private Map<String, DSNAdParam> mAdParamList;
    /**
     * Scene parameters by place id, filled once by setAdSceneData; getParamIdx reads the Idx used
     * for loads from here.
     */
    protected Map<String, DSNAdSceneParam> mSceneMap;
    /**
     * Remote config objects by place id; a placement with no entry here skips checkAdStatus gating
     * and is judged by the ad base alone.
     */
    private final Map<String, DSNAdObject> mRemoteConfigAdObjectHandlers = new HashMap<>();
    /**
     * The same objects indexed by "AdType_AdIdx"; the first placement added for a key keeps it.
     */
    private final Map<String, DSNAdObject> mAdObjectGroupHandlers = new HashMap<>();
    /**
     * Set by every checkAdStatus call: true when the place id has remote config, so callers can
     * tell a refused remote placement from one with no config.
     */
    private boolean isRemoteAd = false;

    /**
     * Sends one analytics event: interstitials use "game_ad_interstitial", every other type
     * "game_ad_video". The bundle carries the place id, the event under two keys, each top-level
     * field of the JSON in data copied as its own entry, revenue only when above 0 and num_value
     * only when above 0, so a revenue of 0.0 or a value of 0 is omitted rather than sent as zero.
     * The bundle is recycled right after sending, so it must not be kept.
     */
    public static void adTrack(int adType, String event, String placeId, String data, double revenue, int value) {
        String eventName = adType == DSNAdsType.AT_Interstitial ? "game_ad_interstitial" : "game_ad_video";
        DSNBundle bundle = DSNBundle.createWith(ParamKeys.placeIdKey, placeId);
        bundle.putString(ParamKeys.adEventKey, event);
        bundle.putString("source", event);
        if (!StringUtils.isEmpty(data)) {
            JSONObject json = JSON.parseObject(data);
            if (json != null && !json.isEmpty()) {
                for (String key : json.keySet()) {
                    bundle.putObject(key, json.get(key));
                }
            }
        }
        if (revenue > 0.0) {
            bundle.putDouble("revenue", revenue);
        }
        if (value > 0) {
            bundle.putInt("num_value", value);
        }
        SdkManager.getEventTracker().sendWithArgs2(EventTrack.CyreLio, "85f8f2e87c8593e9ed39ec3a4f45a67a", eventName, bundle);
        bundle.recycle();
    }

    /**
     * Maps an ad type to its short name; a type with no case falls back to its number, e.g.
     * StarFavorSplash gives "15" and Icon_AppLuck gives "401".
     */
    public static String getAdTypeName(int AdType) {
        switch (AdType) {
            case DSNAdsType.AT_Banner_Top:
                return "bannerTop";
            case DSNAdsType.AT_Banner_Bottom:
                return "banner";
            case DSNAdsType.AT_Interstitial:
                return "int";
            case DSNAdsType.AT_RewardVideo:
                return "reward";
            case DSNAdsType.AT_Native:
                return "native";
            case DSNAdsType.AT_FullScreenVideo:
                return "fullScreen";
            case DSNAdsType.AT_Splash:
                return "splash";
            case DSNAdsType.AT_Banner_Native:
                return "bannerNative";
            case DSNAdsType.AT_Banner_Native_Top:
                return "bannerNativeTop";
            case DSNAdsType.CollapsibleBanner:
                return "collapsibleBanner";
            case DSNAdsType.CollapsibleBannerTop:
                return "collapsibleBannerTop";
            case DSNAdsType.AT_Interactive:
                return "Interactive";
            case DSNAdsType.AT_Int_RewardVideo:
                return "reward-int";
            case DSNAdsType.AT_Native_Int:
                return "native-int";
            case DSNAdsType.AT_IntGraphic:
                return "graphic-int";
            case DSNAdsType.PicIcon:
                return "pic-icon";
            case DSNAdsType.FolderIcon:
                return "folder-icon";
            case DSNAdsType.RewardedIcon:
                return "rewarded-icon";
            case DSNAdsType.AudioIcon:
                return "audio-icon";
            case DSNAdsType.GifIcon:
                return "gif-icon";
            default:
                return String.valueOf(AdType);
        }
    }

    /**
     * Queues a load under "type_paramIdx"; for mType 3 and mParamIdx 1 the key is "3_1". An
     * existing entry wins, so a second request for the same key is dropped rather than replacing
     * the first.
     */
    private void addLoadAdParam(DSNAdParam adParam) {
        if (mAdParamList == null) {
            mAdParamList = new HashMap<>();
        }
        String key = adParam.mType + "_" + adParam.mParamIdx;
        if (!mAdParamList.containsKey(key)) {
            mAdParamList.put(key, adParam);
        }
    }

    /**
     * Decides whether a placement with remote config may run now, setting isRemoteAd as a side
     * effect. It returns false when Status is 0, when mCount has reached Total (unless Total is
     * 9999, which lifts the limit), or when total play time is below ProtectionTime seconds. Past
     * that, a never-shown placement (mLastTime 0) passes; otherwise the time since mLastTime must
     * reach CdTime seconds. Example: CdTime 30 with the last show 20000 ms ago gives 20000 <
     * 30000, so false. A placement without config also returns false, but with isRemoteAd left
     * false.
     */
    private boolean checkAdStatus(DSNAdParam adParam) {
        isRemoteAd = false;
        if (mRemoteConfigAdObjectHandlers.containsKey(adParam.mCpPlaceId)) {
            isRemoteAd = true;// 表明热更新的配置表里有这个广告位广告位
            DSNAdObject adObject = mRemoteConfigAdObjectHandlers.get(adParam.mCpPlaceId);
            if (adObject != null) {
                long time = SdkManager.getSessionTracker().getTotalPlayTime();// 记录游戏的总时间（多次中断，累加）
                DSNAdConfigData config = adObject.mAdConfigData;
                if (config.Status == 0) {// 广告是关闭的
                    String strLog = "checkAdStatus Ads is closed！ " + adObject.mAdConfigData.toString();
                    DSNDebug.LogD("dsn_ad", strLog);
                    SdkManager.getEventTracker().sendWithArg(EventTrack.DSNFBCrashlytics, "ba44d3747f8cc0656afbe92ffbcc9081", strLog);
                    return false;
                }
                if (adObject.mCount >= config.Total && config.Total != 9999) {
                    String strLog = "checkAdStatus Ads have been shown! " + "target =" + adObject.mAdConfigData.Total + "; curCount=" + adObject.mCount;
                    SdkManager.getEventTracker().sendWithArg(EventTrack.DSNFBCrashlytics, "ba44d3747f8cc0656afbe92ffbcc9081", strLog);
                    DSNDebug.LogD(strLog);
                    return false;
                }
                // ProtectionTime 60 needs 60000 ms of accumulated play; below that the method
                // reaches the final false without logging.
                if (time >= config.ProtectionTime * 1000L) {
                    if (adObject.mLastTime == 0) {
                        return true;
                    }
                    long currentTime = System.currentTimeMillis();
                    long cdTime = currentTime - adObject.mLastTime;
                    if (cdTime >= adObject.mAdConfigData.CdTime * 1000L) {
                        return true;
                    } else {
                        String strLog = "checkAdStatus Ad cd! " + "targetCd =" + adObject.mAdConfigData.CdTime + "; curTime=" + cdTime;
                        SdkManager.getEventTracker().sendWithArg(EventTrack.DSNFBCrashlytics, "ba44d3747f8cc0656afbe92ffbcc9081", strLog);
                        DSNDebug.LogD(strLog);
                        return false;
                    }
                }
                return false;
            }
        } else {
            String sLog = " checkAdStatus RemoteConfig Ads is null！" + "placeId:" + adParam.mCpPlaceId;
            DSNDebug.LogW("dsn_ad", DSNDebug.LogAdType(adParam.mType), sLog);
        }
        return false;
    }

    private int getParamByKey(DSNAdCondition mCondition, DSNAdParam adParam) {
        return getParamByKey(mCondition.key, adParam);
    }

    /**
     * Maps a condition key to the matching counter on adParam: game count, round count or stage;
     * any other key gives 0.
     */
    int getParamByKey(String key, DSNAdParam adParam) {
        return StringUtils.isEqual(key, ParamKeys.gameCountKey) ? adParam.mGameCount
                : StringUtils.isEqual(key, ParamKeys.roundCountKey) ? adParam.mRoundCount
                : StringUtils.isEqual(key, ParamKeys.stageKey) ? adParam.mStage : 0;
    }

    /**
     * Types whose show path first asks the ad base for readiness and reports OnFailed when
     * refused; other types go straight to showConfigAd.
     */
    private boolean isNeedCheck(DSNAdParam data) {
        return data.mType == DSNAdsType.AT_Interstitial ||
                data.mType == DSNAdsType.AT_IntGraphic ||
                data.mType == DSNAdsType.AT_RewardVideo ||
                data.mType == DSNAdsType.AT_Int_RewardVideo ||
                data.mType == DSNAdsType.AT_Native_Int ||
                data.mType == DSNAdsType.AT_Splash;
    }

    /**
     * Holds at most one show deferred behind the consent prompt, as a clone because the caller
     * recycles its own parameter; a new deferral replaces any earlier one.
     */
    private DSNAdParam _adData;

    /**
     * Creates the scene map on demand; a repeated place id overwrites its earlier entry.
     */
    private void putSceneMap(String palaceId, DSNAdSceneParam param) {
        if (mSceneMap == null) {
            mSceneMap = new HashMap<>();
        }
        mSceneMap.put(palaceId, param);
    }

    /**
     * Shows the ad through the ad base after a readiness check for isNeedCheck types. When consent
     * is still needed and the consent adapter is present, supported and not yet granted, the show
     * is deferred: a clone goes to _adData, consent is requested, and the method returns false
     * without OnFailed because isNeedCheck is cleared. Callback results 1, 2 or 3 rerun this
     * method on the clone and then recycle it; other results leave it unshown. A refused readiness
     * check logs and calls OnFailed, for checked types only.
     */
    private boolean checkAndShowConfigAd(DSNAdParam data) {
        if (data != null && getAdBase() != null) {
            boolean showAd = true;
            boolean isNeedCheck = isNeedCheck(data);
            if (isNeedCheck) {
                showAd = getAdBase().checkConfigAd(data);
            }
            // Consent only gates types that passed the readiness check, so an unready ad fails
            // normally instead of opening the prompt.
            if (isNeedCheck && showAd && SdkManager.getPrivacyManager().isConsentNeeded()) {
                ConsentManager cmp = SdkManager.getModuleRegistry().getAdapter("dsn_google_cmp");
                if (cmp != null && cmp.isSupported() && !cmp.isConsentGiven()) {
                    showAd = false; // google的权限界面需要用户点击允许，要等权限回调再调广告库的方法
                    isNeedCheck = false;
                    _adData = data.cloneAdParam();
                    Activity activity = SdkManager.getActivityHolder().getActivity();
                    cmp.requestConsent(activity, 1, new CmpCallback() {
                        @Override
                        public void onCallBack(int ret, String message) {
                            if (ret == 1 || ret == 2 || ret == 3) {
                                // 弹窗结束，可能出现广告
                                // Taken out first: a retry that defers again stores a new copy.
                                DSNAdParam deferred = _adData;
                                _adData = null;
                                checkAndShowConfigAd(deferred);
                                if (deferred != null) {
                                    deferred.Recycle();
                                }
                            }
                        }
                    });
                }
            }
            if (showAd) {
                getAdBase().showConfigAd(data);
                return true;
            } else {
                DSNDebug.LogI("dsn_ad", "ShowConfigAd2()=> Ad check is false！" + data.mCpPlaceId);
                if (isNeedCheck) {
                    getAdBase().OnFailed(data.mType, data.mCpPlaceId);
                }
            }
        }
        return false;
    }

    /**
     * Adds or updates the remote config for one placement from JSON. A known place id only gets
     * its config replaced, so its count and last show time are kept, and since the group map holds
     * the same object the update shows there too. A new place id starts from the count persisted
     * under "Ad_" plus the id, and is also indexed by "AdType_AdIdx" if that key is free. Any
     * exception while parsing or storing is logged and swallowed.
     */
    public void AddAdObject(String adconfigData) {
        try {
            DSNAdConfigData configData = JSON.parseObject(adconfigData, DSNAdConfigData.class);
            if (mRemoteConfigAdObjectHandlers.containsKey(configData.CpPlaceId)) {
                DSNAdObject adObject = mRemoteConfigAdObjectHandlers.get(configData.CpPlaceId);
                if (adObject != null) {
                    adObject.mAdConfigData = configData;
                }
            } else {
                DSNAdObject adObject = new DSNAdObject();
                adObject.mAdConfigData = configData;
                adObject.mCount = PrefsStore.getInt("Ad_" + adObject.mAdConfigData.CpPlaceId);
                mRemoteConfigAdObjectHandlers.put(adObject.mAdConfigData.CpPlaceId, adObject);

                String key = adObject.mAdConfigData.AdType + "_" + adObject.mAdConfigData.AdIdx;
                if (!mAdObjectGroupHandlers.containsKey(key)) {
                    mAdObjectGroupHandlers.put(key, adObject);
                }
            }

        } catch (Exception e) {
            DSNDebug.LogE("dsn_ad", e);
        }
    }

    /**
     * Returns null for a place id with no remote config.
     */
    public DSNAdObject GetAdObject(String placeId) {
        return mRemoteConfigAdObjectHandlers.get(placeId);
    }

    /**
     * Substitutes current counters into an expression string: every occurrence of the game-count,
     * round-count and stage key text is replaced by the matching value from adParam, in that
     * order. With mGameCount 5, each game-count key becomes "5". An empty evaluator gives an empty
     * result.
     */
    String GetEvaluator(String evaluator, DSNAdParam adParam) {
        String result = evaluator;
        if (StringUtils.isEmpty(evaluator)) {
            return "";
        }
        String gameCountKey = ParamKeys.gameCountKey;
        if (evaluator.contains(gameCountKey)) {
            result = evaluator.replace(gameCountKey, String.valueOf(getParamByKey(gameCountKey, adParam)));
        }
        String roundCountKey = ParamKeys.roundCountKey;
        if (result.contains(roundCountKey)) {
            result = result.replace(roundCountKey, String.valueOf(getParamByKey(roundCountKey, adParam)));
        }
        String stageKey = ParamKeys.stageKey;
        if (result.contains(stageKey)) {
            result = result.replace(stageKey, String.valueOf(getParamByKey(stageKey, adParam)));
        }

        return result;
    }

    /**
     * Builds a pooled parameter for one check and recycles it once the result is taken, so nothing
     * may hold the parameter after onCheckConfigAd returns.
     */
    public boolean checkAd(int adType, String placeId) {
        DSNAdParam mData = DSNAdParam.Create();
        mData.mType = adType;
        mData.mCpPlaceId = placeId;
        boolean isSuccess = onCheckConfigAd(mData);
        mData.Recycle();
        return isSuccess;
    }

    /**
     * Replaces the requested type with the remote config's type for place ids that have config,
     * but only within the pairs bottom banner/bottom native banner, top banner/top native banner
     * and interstitial/native interstitial. It changes mData in place and returns the same object,
     * so the caller's parameter carries the new type. Example: a request for AT_Banner_Bottom (2)
     * whose config says AT_Banner_Native (8) becomes 8; if the base cannot show 8, it goes back to
     * 2.
     */
    DSNAdParam checkCanReplaceAdType(DSNAdParam mData) {
        // 判断能否替换不同类型的广告
        if (!mRemoteConfigAdObjectHandlers.isEmpty() && getCanReplaceAdType(mData.mType)) {
            if (mRemoteConfigAdObjectHandlers.containsKey(mData.mCpPlaceId)) {
                DSNAdObject adObject = mRemoteConfigAdObjectHandlers.get(mData.mCpPlaceId);
                if (adObject != null && adObject.mAdConfigData.AdType != mData.mType) {
                    int requestedType = mData.mType;
                    if (mData.mType == DSNAdsType.AT_Banner_Bottom &&
                            adObject.mAdConfigData.AdType == DSNAdsType.AT_Banner_Native) {
                        mData.mType = adObject.mAdConfigData.AdType;
                    } else if (mData.mType == DSNAdsType.AT_Banner_Native &&
                            adObject.mAdConfigData.AdType == DSNAdsType.AT_Banner_Bottom) {
                        mData.mType = adObject.mAdConfigData.AdType;
                    } else if (mData.mType == DSNAdsType.AT_Banner_Top &&
                            adObject.mAdConfigData.AdType == DSNAdsType.AT_Banner_Native_Top) {
                        mData.mType = adObject.mAdConfigData.AdType;
                    } else if (mData.mType == DSNAdsType.AT_Banner_Native_Top &&
                            adObject.mAdConfigData.AdType == DSNAdsType.AT_Banner_Top) {
                        mData.mType = adObject.mAdConfigData.AdType;
                    } else if (mData.mType == DSNAdsType.AT_Interstitial &&
                            adObject.mAdConfigData.AdType == DSNAdsType.AT_Native_Int) {
                        mData.mType = adObject.mAdConfigData.AdType;
                    } else if (mData.mType == DSNAdsType.AT_Native_Int &&
                            adObject.mAdConfigData.AdType == DSNAdsType.AT_Interstitial) {
                        mData.mType = adObject.mAdConfigData.AdType;
                    }

                    // The swap is kept only when the replacement is ready. Any other type mismatch
                    // leaves requestedType equal to mType, so the request keeps its own type.
                    if (requestedType != mData.mType && !getCanShowAd(mData)) {
                        mData.mType = requestedType;
                    }
                }
            }
        }
        return mData;
    }

    /**
     * Answers whether an ad can be shown now. The white-package channel answers true before any
     * check. Otherwise, after type replacement, a placement passing checkAdStatus or lacking
     * remote config is judged by the ad base, a remote placement failing its status answers false,
     * and with no ad base the answer is false.
     */
    boolean onCheckConfigAd(DSNAdParam mData) { // 这里不使用mSceneMap
        if (mData == null) {
            return false;
        }
        if (StringUtils.isEqual(DeviceInfo.getChannel(), ChannelKey.WhitePackage.resolveParam())) {
            return true;
        }
        mData = checkCanReplaceAdType(mData);
        if (getAdBase() != null) {
            if (checkAdStatus(mData)) {// 广告状态满足展示条件
                return getAdBase().checkConfigAd(mData);
            } else if (isRemoteAd) {
                DSNDebug.LogD("Ad not filling well！" + mData.mCpPlaceId);
                return false;
            } else {
                return getAdBase().checkConfigAd(mData);
            }
        }
        return false;
    }

    /**
     * Tries ParamParser first and falls back to plain JSON; if the fallback also yields null,
     * onCheckConfigAd returns false.
     */
    public boolean checkConfigAd(String data) {
        DSNDebug.LogD("dsn_ad", "checkConfigAd: ", data);
        DSNAdParam adParam = ParamParser.parse(data, 7, DSNAdParam.class);
        if (adParam == null) {
            adParam = JSON.parseObject(data, DSNAdParam.class);
        }
        return onCheckConfigAd(adParam);
    }

    public boolean checkConfigAd(DSNAdParam data) {
        return onCheckConfigAd(data);
    }

    /**
     * Same parsing as checkConfigAd(String); the show result is discarded.
     */
    public void showConfigAd(String data) {
        DSNDebug.LogD("dsn_ad", "showConfigAd: ", data);
        DSNAdParam adParam = ParamParser.parse(data, 7, DSNAdParam.class);
        if (adParam == null) {
            adParam = JSON.parseObject(data, DSNAdParam.class);
        }
        onShowConfigAd(adParam);
    }

    public boolean showConfigAd(DSNAdParam data) {
        return onShowConfigAd(data);
    }

    /**
     * Closes the ad after type replacement. Icon_AppLuck goes to its own adapter and the range
     * PicIcon to RewardedIcon (200 to 204, all five icon types) to another; both branches return
     * even when their adapter is absent, so the ad base never sees them. Every other type goes to
     * the ad base when present.
     */
    void onCloseConfigAd(DSNAdParam nData) { // 这里不使用mSceneMap
        if (nData == null) {
            return;
        }
        nData = checkCanReplaceAdType(nData);
        if (nData.mType == DSNAdsType.Icon_AppLuck) {
            DSNAdSimpleBase appLuckAdBase = SdkManager.getModuleRegistry().getAdapter("dsn_appluck");
            if (appLuckAdBase != null) {
                appLuckAdBase.closeConfigAd(nData);
            }
            return;
        }
        if (nData.mType >= DSNAdsType.PicIcon && nData.mType <= DSNAdsType.RewardedIcon) {
            DSNAdSimpleBase odeeo = SdkManager.getModuleRegistry().getAdapter("dsn_odeeo");
            if (odeeo != null) {
                odeeo.closeConfigAd(nData);
            }
            return;
        }
        if (getAdBase() != null) {
            getAdBase().closeConfigAd(nData);
        }
    }

    public void closeConfigAd(String data) {
        DSNDebug.LogD("dsn_ad", "closeConfigAd: ", data);
        DSNAdParam adParam = ParamParser.parse(data, 7, DSNAdParam.class);
        if (adParam == null) {
            adParam = JSON.parseObject(data, DSNAdParam.class);
        }
        onCloseConfigAd(adParam);
    }

    public void closeConfigAd(DSNAdParam data) {
        onCloseConfigAd(data);
    }

    /**
     * True only when remote config exists for the place id; an empty config map gives false.
     */
    public boolean checkRemoteAd(String placeId) {
        if (!mRemoteConfigAdObjectHandlers.isEmpty()) {
            return mRemoteConfigAdObjectHandlers.containsKey(placeId);
        }
        return false;
    }

    /**
     * 广告准备
     */
    public void onLoadAd(int adType, String placeId) {
        DSNAdParam adParam = DSNAdParam.Create();
        adParam.mType = adType;
        adParam.mCpPlaceId = placeId;
        DSNAdSceneParam scene = getParamIdx(placeId);
        // Loads use the scene Idx for the place id, or 1 when there is no scene entry or the scene
        // map is not built yet.
        adParam.mParamIdx = scene != null ? scene.Idx : 1;
        onLoadConfigAd(adParam);
    }

    /**
     * Unlike the check, show and close entry points, only plain JSON parsing is tried here; a null
     * result is logged and nothing is queued.
     */
    public void onLoadConfigAd(String data) {
        DSNAdParam adParam = JSON.parseObject(data, DSNAdParam.class);
        if (adParam == null) {
            DSNDebug.LogE("dsn_ad", "onLoadConfigAd() DSNAdParam parse failed");
            return;
        }
        onLoadConfigAd(adParam);
    }

    /**
     * Until the ad base has started its units, the request is queued for getLoadAdParam under its
     * "type_paramIdx" key.
     */
    private void onLoadConfigAd(DSNAdParam adParam) {
        if (getAdBase() != null && SdkManager.getSdkState().isAdInitDone()) {
            getAdBase().onLoadConfigAd(adParam);
        } else {
            addLoadAdParam(adParam);
        }
    }

    /**
     * Looks up a queued load by its "type_paramIdx" key and returns null when nothing is queued
     * there. Lookup does not remove the entry; deleLoadAdParam does.
     */
    public DSNAdParam getLoadAdParam(String adPath) {
        if (mAdParamList != null && mAdParamList.containsKey(adPath)) {
            return mAdParamList.get(adPath);
        }
        return null;
    }

    public void deleLoadAdParam(String adPath) {
        if (mAdParamList != null) {
            mAdParamList.remove(adPath);
        }
    }

    /**
     * Same pooled-parameter lifetime as checkAd. checkAndShowConfigAd clones it when it has to outlive
     * this call.
     */
    public void showAd(int adType, String placeId) {
        DSNAdParam mData = DSNAdParam.Create();
        mData.mType = adType;
        mData.mCpPlaceId = placeId;
        onShowConfigAd(mData);
        mData.Recycle();
    }

    /**
     * Same as showAd(int, String), with a screen position copied into the parameter.
     */
    public void showAd(int adType, String placeId, int posX, int posY) {
        DSNAdParam mData = DSNAdParam.Create();
        mData.mType = adType;
        mData.mCpPlaceId = placeId;
        mData.mPosX = posX;
        mData.mPosY = posY;
        onShowConfigAd(mData);
        mData.Recycle();
    }

    public void closeAd(int adType) {
        DSNAdParam mData = DSNAdParam.Create();
        mData.mType = adType;
        onCloseConfigAd(mData);
        mData.Recycle();
    }

    /**
     * False when there is no ad base, which also makes checkCanReplaceAdType undo any swap.
     */
    boolean getCanShowAd(DSNAdParam mData) {
        boolean result = false;
        if (getAdBase() != null) {
            result = getAdBase().checkConfigAd(mData);
        }
        return result;
    }

    /**
     * The six types that have a swap partner in checkCanReplaceAdType; any other type is never
     * replaced.
     */
    boolean getCanReplaceAdType(int type) { // 能否替换不同类型的广告
        if (type == DSNAdsType.AT_Banner_Bottom ||
                type == DSNAdsType.AT_Banner_Top ||
                type == DSNAdsType.AT_Interstitial ||
                type == DSNAdsType.AT_Banner_Native_Top ||
                type == DSNAdsType.AT_Banner_Native ||
                type == DSNAdsType.AT_Native_Int) {
            return true;
        }
        return false;
    }

    /**
     * Shows the ad after type replacement. Icon types go to their adapters and always return
     * false, shown or not. With an ad base, a placement passing checkAdStatus or lacking remote
     * config goes to checkAndShowConfigAd, while a remote placement failing its status calls
     * OnFailed and returns false. Without an ad base it returns false, except in the white-package
     * channel handled below.
     */
    boolean onShowConfigAd(DSNAdParam nData) { // 这里不使用mSceneMap
        if (nData == null) {
            return false;
        }
        nData = checkCanReplaceAdType(nData);
        if (nData.mType == DSNAdsType.Icon_AppLuck) {
            DSNAdSimpleBase appLuckAdBase = SdkManager.getModuleRegistry().getAdapter("dsn_appluck");
            if (appLuckAdBase != null) {
                appLuckAdBase.showAd(nData);
            }
            return false;
        }
        if (nData.mType >= DSNAdsType.PicIcon && nData.mType <= DSNAdsType.RewardedIcon) {
            DSNAdSimpleBase odeeo = SdkManager.getModuleRegistry().getAdapter("dsn_odeeo");
            if (odeeo != null) {
                odeeo.showConfigAd(nData);
            }
            return false;
        }
        if (getAdBase() != null) {
            boolean isShowAd = false;
            if (checkAdStatus(nData)) { // 广告状态满足展示条件
                isShowAd = checkAndShowConfigAd(nData);
            } else {
                if (isRemoteAd) {
                    DSNDebug.LogI("dsn_ad", "Ad not filling well！" + nData.mCpPlaceId);
                    getAdBase().OnFailed(nData.mType, nData.mCpPlaceId);
                } else {
                    isShowAd = checkAndShowConfigAd(nData);
                }
            }
            return isShowAd;
        } else {
            DSNDebug.LogE("dsn_ad", "Ad lib does not exist ");
            // In the white-package channel a successful reward is reported directly: the first
            // callback method found by reflection is invoked with an info object marked
            // CALL_SUCCESS, and true is returned even when neither method is found. A reflection
            // failure is logged and the method falls through to false.
            if (StringUtils.isEqual(DeviceInfo.getChannel(), ChannelKey.WhitePackage.resolveParam())) {
                try {
                    DSNAdInfo mInfo = DSNAdInfo.Create();
                    mInfo.mType = nData.mType;
                    mInfo.mStatus = CallEvent.CALL_SUCCESS.getCode();
                    mInfo.mPlaceId = nData.mCpPlaceId;
                    Method unityAdsRewardEvent = ClassLoaderUtil.getMethod("com.evvevel.service.DSNPushMessageToUnity", "OnVideoAdReward", DSNAdInfo.class);
                    if (unityAdsRewardEvent == null) {
                        DSNDebug.LogE("dsn_ad", "not is unity");
                        Method cocos2dxAdsRewardEvent = ClassLoaderUtil.getMethod("com.evvevel.base.PushJniService", "OnVideoAdRewardTest", Activity.class, DSNAdInfo.class);
                        if (cocos2dxAdsRewardEvent != null) {
                            Activity activity = SdkManager.getActivityHolder().getActivity();
                            cocos2dxAdsRewardEvent.invoke(this, activity, mInfo);
                        } else {
                            DSNDebug.LogE("dsn_ad", "not get cocos2dx");
                        }
                    } else {
                        unityAdsRewardEvent.invoke(this, mInfo);
                    }
                    DSNAdInfo.Recycle(mInfo);
                    return true;
                } catch (Exception e) {
                    DSNDebug.LogE("dsn_ad", e.getMessage());
                }
            }
        }

        return false;
    }

    /**
     * Returns the scene entry for a place id, or null when none exists; before the scene map is
     * built it also logs a warning.
     */
    public DSNAdSceneParam getParamIdx(String cpPlaceId) {
        if (mSceneMap != null) {
            if (mSceneMap.containsKey(cpPlaceId)) {
                return mSceneMap.get(cpPlaceId);
            }
        } else {
            DSNDebug.LogW("dsn_ad", "GetParamIdx()=> DSNAdBase GetParamIdx mSceneMap or mAdSceneObject is null");
        }
        return null;
    }

    /**
     * Uses the same "AdType_AdIdx" key as AddAdObject, so type 3 with index 2 reads "3_2".
     */
    public DSNAdObject getAdObjectByIdx(int AdType, int adIdx) {
        String key = AdType + "_" + adIdx;
        return mAdObjectGroupHandlers.get(key);
    }

    /**
     * Asks the registry again on every call until an adapter is found, then keeps it.
     */
    public DSNAdBase getAdBase() {
        if (mAdBase == null) {
            mAdBase = SdkManager.getModuleRegistry().getAdapter("dsn_ad");
        }
        return mAdBase;
    }

    public void init() {

    }

    /**
     * Records one show of a remote placement. Unless Total is 9999, the count rises by one and is
     * persisted under "Ad_" plus the place id, which AddAdObject reads back. Example: Total 3 and
     * mCount 2 gives 3, after which checkAdStatus refuses the placement. Interstitial-style types
     * also stamp mLastTime, starting the CdTime cooldown; other types leave it unchanged.
     */
    public void noteAdData(int adType, String placeId) {
        DSNAdObject adObject = mRemoteConfigAdObjectHandlers.get(placeId);
        if (adObject == null) {
            DSNDebug.LogW("dsn_ad", "NoteAdData Ad does not exist " + placeId);
            return;
        }
        if (adObject.mAdConfigData.Total != 9999) {
            adObject.mCount++;
            PrefsStore.putInt("Ad_" + placeId, adObject.mCount);
        }

        if (adType == DSNAdsType.AT_Interstitial || adType == DSNAdsType.AT_RewardVideo ||
                adType == DSNAdsType.AT_Int_RewardVideo || adType == DSNAdsType.AT_IntGraphic ||
                adType == DSNAdsType.AT_Native_Int) {
            adObject.mLastTime = System.currentTimeMillis();// 冷却时间从此刻开始计算
        }
    }

    /**
     * Builds the scene map from the loaded config only once: a non-empty map returns at once. Each
     * key of the config's scene object becomes a place id and is also written into the param's
     * palaceId. If the config is missing or the scene object is empty, the map stays empty, so a
     * later call tries again.
     */
    public void setAdSceneData() {
        if (mSceneMap == null) {
            mSceneMap = new HashMap<>();
        }
        if (!mSceneMap.isEmpty()) {
            return;
        }
        if (SdkManager.getConfigManager().getConfig() != null) {
            JSONObject mAdSceneObject = SdkManager.getConfigManager().getConfig().getJSONObject("950e183d353ea0fbce33b153dcd09dcc");
            if (mAdSceneObject != null && !mAdSceneObject.isEmpty()) {
                for (String palaceId : mAdSceneObject.keySet()) {
                    DSNAdSceneParam param = mAdSceneObject.getObject(palaceId, DSNAdSceneParam.class);
                    param.palaceId = palaceId;
                    putSceneMap(palaceId, param);
                }
            }
        } else {
            DSNDebug.LogE("dsn_ad", "Init()=> mAdSceneObject is null");
        }
    }

    /**
     * Passes mediation platform data to the index-1 splash, interstitial and reward ad objects,
     * reading the "splash", "int" and "reward" sub-objects. When configData is null it is taken
     * from the remote config's mediated-platform entry; nothing happens without an ad base, and
     * any of the three ad objects that is absent is skipped.
     */
    public void paraAdMediatedPlatformData(String configData) {
        if (getAdBase() == null) {
            return;
        }
        // 广告平台数据
        JSONObject adPlatformData = JSONObject.parseObject(configData == null && SdkManager.getRemoteConfig() != null
                ? SdkManager.getRemoteConfig().getString(ParamKeys.mediatedPlatformKey) : configData);
        if (adPlatformData != null) {
            DSNAdInterface splash = getAdBase().getAdObj(DSNAdsType.AT_Splash, 1);
            if (splash != null) {
                splash.setAdRemoteData(adPlatformData.getObject("splash", DSNAdRemoteData.class));
            }
            DSNAdInterface interstitial = getAdBase().getAdObj(DSNAdsType.AT_Interstitial, 1);
            if (interstitial != null) {
                interstitial.setAdRemoteData(adPlatformData.getObject("int", DSNAdRemoteData.class));
            }
            DSNAdInterface reward = getAdBase().getAdObj(DSNAdsType.AT_RewardVideo, 1);
            if (reward != null) {
                reward.setAdRemoteData(adPlatformData.getObject("reward", DSNAdRemoteData.class));
            }
        }
    }

    public void setAllData() {
        if (!mRemoteConfigAdObjectHandlers.containsKey("")) {
            DSNAdObject adObject = new DSNAdObject();
            adObject.mAdConfigData = JSON.parseObject("", DSNAdConfigData.class);
            adObject.mCount = PrefsStore.getInt("Ad_" + "");
            mRemoteConfigAdObjectHandlers.put("", adObject);
        }
    }

    /**
     * Returns the live map, not a copy; it is null until setAdSceneData or a scene put creates it.
     */
    public Map<String, DSNAdSceneParam> getSceneMap() {
        return mSceneMap;
    }

}
