/*
 * Static entry points that native game code calls into. Each method hands a request to a manager
 * reached through SdkManager, to the event dispatcher (an EventTrack target plus a method string),
 * or to the optional delegate from DSNJniBase. Ad display gives way to the delegate when it opts
 * in, while the tracking and custom-method calls usually run their built-in handling first and
 * then also notify the delegate. Tracking calls parse an optional JSON parameter string, copy its
 * fields into a DSNBundle, and fan the event out to analytics and dispatcher targets according to
 * a numeric track type. InitGameFished is the only mutable state, and InitGame is the only code
 * here that sets it.
 */
package com.evvevel.jni;

import android.text.TextUtils;

import com.evvevel.util.DSNBundle;
import com.evvevel.util.debug.DSNDebug;

import app.googlepay.PayChannel;

import notification.EventTrack;

import cmp.ConsentManager;

import app.util.DeviceInfo;
import app.util.DeviceLevel;
import app.util.ScreenUtils;
import app.util.StringUtils;

import app.analytics.ParamKeys;

import sdk.SdkManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DSNJniService {
    /**
     * Set to true by InitGame and never cleared in this class; public and static, so any caller
     * can read it.
     */
    public static boolean InitGameFished = false;

    /**
     * 日志打印参数的最大长度，超出部分截断，避免把超长字符串整包打进 logcat。
     */
    private static final int LOG_PARAM_MAX_LEN = 256;

    /**
     * Shortens a parameter for debug logging only. Null becomes the text "null", strings of up to
     * 256 chars pass unchanged, and longer ones keep their first 256 chars plus their full length,
     * so a 300-char string logs as 256 chars followed by "...(len=300)".
     */
    private static String compactLogParam(String s) {
        if (s == null) {
            return "null";
        }
        if (s.length() <= LOG_PARAM_MAX_LEN) {
            return s;
        }
        return s.substring(0, LOG_PARAM_MAX_LEN) + "...(len=" + s.length() + ")";
    }


    /**
     * Repeat calls leave the flag true and log again.
     */
    public static void InitGame() {
        InitGameFished = true;
        DSNDebug.LogD("dsn_common", "InitGame");
    }

    public static String packageName() {
        return DeviceInfo.getPackageName();
    }

    /**
     * When a delegate exists and has IsShowAdCustomize set, the delegate shows the ad and the ad
     * manager is not called; otherwise the ad manager handles it. closeAd, checkAd and the
     * config-ad calls below go straight to the ad manager, whatever the delegate's setting.
     */
    public static void showAd(int adType, String placement) {
        if (DSNJniBase.getDelegate() != null && DSNJniBase.getDelegate().IsShowAdCustomize) {
            DSNJniBase.getDelegate().showAD(adType, placement);
        } else {
            SdkManager.getAdManager().showAd(adType, placement);
        }
    }

    /**
     * Same delegate-or-manager choice as the two-argument overload, with the screen position
     * passed through unchanged.
     */
    public static void showAd(int adType, String placement, int xPosition, int yPosition) {
        if (DSNJniBase.getDelegate() != null && DSNJniBase.getDelegate().IsShowAdCustomize) {
            DSNJniBase.getDelegate().showAD(adType, placement, xPosition, yPosition);
        } else {
            SdkManager.getAdManager().showAd(adType, placement, xPosition, yPosition);
        }
    }

    public static void closeAd(int adType) {
        SdkManager.getAdManager().closeAd(adType);
    }

    public static boolean checkAd(int adType, String placement) {
        return SdkManager.getAdManager().checkAd(adType, placement);
    }

    public static void onLoadAd(int adType, String placement) {
        SdkManager.getAdManager().onLoadAd(adType, placement);
    }

    /**
     * Config-ad calls are keyed only by placement, with no ad type, and never consult the
     * delegate.
     */
    public static void ShowConfigAd(String adPlacement) {
        SdkManager.getAdManager().showConfigAd(adPlacement);
    }

    public static void CloseConfigAd(String adPlacement) {
        SdkManager.getAdManager().closeConfigAd(adPlacement);
    }

    public static boolean CheckConfigAd(String adPlacement) {
        return SdkManager.getAdManager().checkConfigAd(adPlacement);
    }

    public static void OnLoadConfigAd(String adPlacement) {
        SdkManager.getAdManager().onLoadConfigAd(adPlacement);
    }

    /**
     * The JSON string goes to the pay manager as raw text and is not parsed here.
     */
    public static void toPay(String paramsJson) {
        SdkManager.getPayManager().payOrderJson(paramsJson);
    }

    /**
     * Starts the platform payment first, with 0 as the third argument, then also tells the
     * delegate when one exists, so a single call runs both rather than one replacing the other.
     */
    public static void toPay(int id, int count) {
        SdkManager.getPayManager().payWithPlatform(id, count, 0);
        if (DSNJniBase.getDelegate() != null) {
            DSNJniBase.getDelegate().toPay(id, count);
        }
    }

    /**
     * Returns the advertising id from DeviceInfo; nothing is generated here.
     */
    public static String uniqueIdentifier() {
        return DeviceInfo.getAdvertisingId();
    }

    /**
     * Sends the throwable to the crash-reporting dispatcher target under the same method string
     * that customMethod uses when it wraps a text message in a new Exception, so both paths share
     * one target and method.
     */
    public static void logException(Throwable throwable) {
        SdkManager.getEventDispatcher().sendWithArg(EventTrack.DSNFBCrashlytics, "cf60c0e25677a84f0b427f43458f2917", throwable);
    }

    public static String cyreLioId() {
        return DeviceInfo.getAppKey();
    }

    /**
     * Android 版本 code
     */
    public static int getVersionCode() {
        return DeviceInfo.getVersionCode();
    }

    public static String getVersion() {
        return DeviceInfo.getVersionName();
    }

    public static String getChannel() {
        return DeviceInfo.getChannel();
    }

    public static boolean IsDebug() {
        return DSNDebug.IsDebug();
    }

    /**
     * This check and isIphoneX both read the activity that the app adapter holds at call time.
     */
    public static boolean IsPad() {
        return DeviceInfo.isTablet(SdkManager.getAppAdapter().getActivity());
    }

    public static boolean isIphoneX() {
        return ScreenUtils.hasNotch(SdkManager.getAppAdapter().getActivity());
    }

    /**
     * The raw payload string goes to the remote config unchanged.
     */
    public static void onPushRemoteConfigData(String remoteConfigData) {
        SdkManager.getRemoteConfig().onPushData(remoteConfigData);
    }

    /**
     * Parses param into a JSONObject and a bundle, then routes the event by track type. A null or
     * empty param keeps track type 1 and leaves the JSON null. A non-empty param must carry the
     * track-type key as an int, or getInt throws JSONException to the caller. The key is removed
     * before the copy, so neither the bundle nor any receiver sees it. Values are copied with
     * putObject, which keeps their JSON types instead of turning them into strings.
     */
    public static void onTrack(String eventName, String param) throws JSONException {
        int trackType = 1;
        DSNBundle bundle = DSNBundle.obtainBundle();
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(param)) {
            jsonObject = new JSONObject(param);
            trackType = jsonObject.getInt(ParamKeys.TRACK_TYPE_KEY);
            jsonObject.remove(ParamKeys.TRACK_TYPE_KEY);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = jsonObject.get(key);
                bundle.putObject(key, value);
            }
        }

        // Type 7 goes both to the analytics logger here and to ShuShuEvent/CyreLio below. Type 1
        // goes only here.
        if (trackType == 1 || trackType == 7) {
            // Analytics may be absent; the null check lets the event still reach the dispatcher
            // targets below.
            if (SdkManager.getAnalytics() != null) {
                SdkManager.getAnalytics().logEvent(eventName, bundle);
            }
            // The success callback fires only for the configured success event whose JSON has a
            // true "success"; optBoolean yields false when the key is missing, and jsonObject is
            // null when param was empty.
            if (StringUtils.isEqual(ParamKeys.SUCCESS_EVENT_NAME, eventName) && jsonObject != null && jsonObject.optBoolean("success")) {
                SdkManager.getEventCallback().onSuccessEvent();
            }
        }
        // 发送事件给 GameAnalytics
        SdkManager.getEventDispatcher().sendWithArgs3(EventTrack.GameAnalytics, "a484cb42f300e309abbd46296a062ad3", eventName, bundle, jsonObject);
        // Runs for every track type. Trace for "level_start" with type 5: the analytics step above
        // is skipped because the type is neither 1 nor 7, the unconditional send above fires, this
        // branch fires, and then the type-5 branch sends the event to two more targets.
        if (StringUtils.startsWith(eventName, "level_")) {
            SdkManager.getEventDispatcher().sendWithArgs2(EventTrack.OppoTrackMgr, "aa8c4867e48b03a084436c33b74f72ed", eventName, jsonObject);
        }
        // At most one of these branches runs, and type 7 was also handled in the analytics branch
        // above. Types outside 2, 3, 5, 6 and 7, such as 1 or 4, send nothing further here.
        if (trackType == 2 || trackType == 3) {
            SdkManager.getEventDispatcher().sendWithArgs2(EventTrack.ShuShuEvent, "aa8c4867e48b03a084436c33b74f72ed", eventName, jsonObject);
            SdkManager.getEventDispatcher().sendWithArgs2(EventTrack.CyreLio, "aa8c4867e48b03a084436c33b74f72ed", eventName, jsonObject);
        } else if (trackType == 5) {
            // This target receives the bundle while the next one gets the JSON object, so the two
            // receive the same fields in different containers.
            SdkManager.getEventDispatcher().sendWithArgs2(EventTrack.TalkingData, "65292e0bd3f9adc77bc679ee0243cd16", eventName, bundle);
            SdkManager.getEventDispatcher().sendWithArgs2(EventTrack.BytePlusEvent, "32b96bf4bbc5ebb8191d196b447a239b", eventName, jsonObject);
        } else if (trackType == 6) {
            // 类型 6: 只发送给 BytePlus
            SdkManager.getEventDispatcher().sendWithArgs2(EventTrack.BytePlusEvent, "32b96bf4bbc5ebb8191d196b447a239b", eventName, jsonObject);
        } else if (trackType == 7) {
            SdkManager.getEventDispatcher().sendWithArgs2(EventTrack.ShuShuEvent, "aa8c4867e48b03a084436c33b74f72ed", eventName, jsonObject);
            SdkManager.getEventDispatcher().sendWithArgs2(EventTrack.CyreLio, "aa8c4867e48b03a084436c33b74f72ed", eventName, jsonObject);
        }

        // The delegate gets the same bundle after every built-in receiver.
        if (DSNJniBase.getDelegate() != null) {
            DSNJniBase.getDelegate().onEventCount(eventName, bundle);
        }
        // Recycling stays the final step: every receiver above, the delegate included, is given
        // the bundle first, and nothing after this line should touch it.
        bundle.recycle();
    }

    /**
     * Forwards a timed event, with its timer id, to two dispatcher targets. With a non-empty
     * param, the track-type key is dropped if present, and the timer-id key is required (getString
     * throws JSONException without it) and removed before sending. With an empty param the id is
     * "" and the JSON is null, yet both targets are still called.
     */
    public static void onTrackTimer(String eventName, String param) throws JSONException {
        JSONObject jsonObject = null;
        String uniqueId = "";
        if (!TextUtils.isEmpty(param)) {
            jsonObject = new JSONObject(param);
            if (jsonObject.has(ParamKeys.TRACK_TYPE_KEY)) {
                jsonObject.remove(ParamKeys.TRACK_TYPE_KEY);
            }
            uniqueId = jsonObject.getString(ParamKeys.TIMER_ID_KEY);
            jsonObject.remove(ParamKeys.TIMER_ID_KEY);
        }
        SdkManager.getEventDispatcher().sendWithArgs3(EventTrack.CyreLio, "5cfa86548bb9a7e3300a4e9914e408a7", uniqueId, eventName, jsonObject);
        SdkManager.getEventDispatcher().sendWithArgs3(EventTrack.ShuShuEvent, "5cfa86548bb9a7e3300a4e9914e408a7", uniqueId, eventName, jsonObject);
    }

    /**
     * Returns null for null or empty text instead of throwing, so callers can forward a null
     * payload; malformed non-empty text still throws JSONException.
     */
    private static JSONObject parseJsonIfNotEmpty(String param) throws JSONException {
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        return new JSONObject(param);
    }

    /**
     * The leaderboard and saved-game helpers differ only in the method string they send to the
     * GPGames target; methodName goes as the first argument and the parsed JSON, possibly null, as
     * the second.
     */
    private static void pushGPGamesLeaderboardJson(String param, String methodName) throws JSONException {
        JSONObject json = parseJsonIfNotEmpty(param);
        SdkManager.getEventDispatcher().sendWithArgs2(EventTrack.GPGames, "8d63fdf16d211507555470d1d214965c", methodName, json);
    }

    private static void pushGPGamesSavedGameJson(String param, String methodName) throws JSONException {
        JSONObject json = parseJsonIfNotEmpty(param);
        SdkManager.getEventDispatcher().sendWithArgs2(EventTrack.GPGames, "514050efeb6e01f394f44b41f3fa385f", methodName, json);
    }

    /**
     * Unlike the two helpers above, methodName here is the dispatcher method itself, and the JSON
     * goes as its only argument.
     */
    private static void pushLocalNotificationJson(String param, String methodName) throws JSONException {
        JSONObject json = parseJsonIfNotEmpty(param);
        SdkManager.getEventDispatcher().sendWithArg(EventTrack.LocalNotification, methodName, json);
    }

    /**
     * Older tracking path that always logs to analytics when analytics exists, whatever the
     * payload. Every JSON value is stored in the bundle as a string, so numbers and booleans
     * arrive as text. One flag key is kept out of the bundle, and when its text contains "true"
     * the event is also sent to the ShuShuEvent target.
     */
    @Deprecated
    public static void onEventCount(String eventName, String param) throws JSONException {
        DSNBundle bundle = DSNBundle.obtainBundle();
        JSONObject jsonObject = null;
        boolean sendToShuShu = false;
        if (!TextUtils.isEmpty(param)) {
            jsonObject = new JSONObject(param);
            Iterator<String> it = jsonObject.keys();

            while (it.hasNext()) {
                String key = it.next();
                // getString turns any value into text, so a JSON true becomes "true" and the
                // contains check below matches it; a flag value that does not contain "true" goes
                // into the bundle like any other key.
                String value = jsonObject.getString(key);
                // 该 key 为 true 时额外发送到 ShuShuEvent, 不放入 bundle
                if (StringUtils.isEqual(key, ParamKeys.SHUSHU_FLAG_KEY) && value.contains("true")) {
                    sendToShuShu = true;
                } else {
                    bundle.putString(key, value);
                }
            }
        }
        if (SdkManager.getAnalytics() != null) {
            SdkManager.getAnalytics().logEvent(eventName, bundle);
        }
        if (sendToShuShu) {
            SdkManager.getEventDispatcher().sendWithArgs2(EventTrack.ShuShuEvent, "aa8c4867e48b03a084436c33b74f72ed", eventName, jsonObject);
        }

        // result ends true only when the JSON exists and its "success_bool" text is exactly
        // "true", or, when that key is missing or empty, its "success" text is. Example:
        // {"success_bool":"false","success":"true"} gives false, because the non-empty
        // success_bool hides success.
        boolean result = true;
        if (jsonObject != null) {
            String successText = jsonObject.optString("success_bool");
            if (successText.isEmpty()) {
                successText = jsonObject.optString("success");
            }
            if (successText.isEmpty() || !StringUtils.isEqual(successText, "true")) {
                result = false;
            }
        } else {
            result = false;
        }
        if (StringUtils.isEqual(ParamKeys.SUCCESS_EVENT_NAME, eventName) && jsonObject != null && result) {
            SdkManager.getEventCallback().onSuccessEvent();
        }

        // Same "level_" forwarding as in onTrack, sent whether or not the JSON exists.
        if (StringUtils.startsWith(eventName, "level_")) {
            SdkManager.getEventDispatcher().sendWithArgs2(EventTrack.OppoTrackMgr, "aa8c4867e48b03a084436c33b74f72ed", eventName, jsonObject);
        }
        if (DSNJniBase.getDelegate() != null) {
            DSNJniBase.getDelegate().onEventCount(eventName, bundle);
        }
        // Recycled last, after the delegate has the bundle, as in onTrack.
        bundle.recycle();
    }

    /**
     * Only a delegate can deliver this message; without one the message is silently dropped.
     */
    public static void UnitySendMessage(String gameObjectName, String function, String message) {
        if (DSNJniBase.getDelegate() != null) {
            DSNJniBase.getDelegate().UnitySendMessage(gameObjectName, function, message);
        }
    }

    /**
     * Sets the analytics user property when analytics exists, and always forwards the key and
     * value through the dispatcher, even when analytics is absent.
     */
    public static void onEventUserProperty(String key, String value) {
        if (SdkManager.getAnalytics() != null) {
            SdkManager.getAnalytics().setUserProperty(key, value);
        }
        SdkManager.getEventDispatcher().sendWithArgs2(EventTrack.BytePlusEvent, "65292e0bd3f9adc77bc679ee0243cd16", key, value);
    }

    /**
     * Logs, then passes type to the delegate; with no delegate only the log happens.
     */
    public static void InitSdk(int type) {
        DSNDebug.LogD("dsn_common", "InitSdk");
        if (DSNJniBase.getDelegate() != null) {
            DSNJniBase.getDelegate().InitSdk(type);
        }
    }

    public static void OnProcessAction(String action, String data, String type, String interfaceString, float score) {
        SdkManager.getActionTracker();
    }

    public static void OnResourceAction(int action, String data, float score, String param, String type) {
        SdkManager.getActionTracker();
    }

    /**
     * Checks against the activity that the app adapter holds at call time.
     */
    public static boolean CheckPermission(String permission) {
        return SdkManager.getPermissionChecker().hasPermission(SdkManager.getAppAdapter().getActivity(), permission);
    }

    /**
     * Does nothing when the remote config disables user properties. Each of the four known
     * funcName values sends the parsed JSON to two dispatcher targets under its own method string,
     * and any other funcName is ignored. Parsing comes before the name check, so malformed param
     * throws even for an unknown name, while an empty param still sends a null JSON.
     */
    public static void onUserProperty(String funcName, String param) throws JSONException {
        if (!SdkManager.getRemoteConfig().isUserPropertyEnabled()) {
            return;
        }
        JSONObject jsonObject = parseJsonIfNotEmpty(param);

        if (StringUtils.isEqual(funcName, "userSet")) {
            SdkManager.getEventDispatcher().sendWithArg(EventTrack.ShuShuEvent, "b8342de1300a089c4f095ecd9ec3666d", jsonObject);
            SdkManager.getEventDispatcher().sendWithArg(EventTrack.CyreLio, "b8342de1300a089c4f095ecd9ec3666d", jsonObject);

        } else if (StringUtils.isEqual(funcName, "userSetOnce")) {
            SdkManager.getEventDispatcher().sendWithArg(EventTrack.ShuShuEvent, "99fa358113247706e82f80f933616db1", jsonObject);
            SdkManager.getEventDispatcher().sendWithArg(EventTrack.CyreLio, "99fa358113247706e82f80f933616db1", jsonObject);

        } else if (StringUtils.isEqual(funcName, "userAdd")) {
            SdkManager.getEventDispatcher().sendWithArg(EventTrack.ShuShuEvent, "b1f04904f8f40bb1f3eff5267b7c3ab3", jsonObject);
            SdkManager.getEventDispatcher().sendWithArg(EventTrack.CyreLio, "b1f04904f8f40bb1f3eff5267b7c3ab3", jsonObject);
        } else if (StringUtils.isEqual(funcName, "userPublic")) {
            SdkManager.getEventDispatcher().sendWithArg(EventTrack.ShuShuEvent, "81462254409fabbde1cf61e304fc0375", jsonObject);
            SdkManager.getEventDispatcher().sendWithArg(EventTrack.CyreLio, "81462254409fabbde1cf61e304fc0375", jsonObject);
        }
    }

    /**
     * Runs the built-in action for a known event string, then hands every event, known or not, to
     * the delegate. If a case throws JSONException, the catch logs it and the delegate is skipped
     * for that event; only JSONException is caught here, and other exceptions reach the caller.
     */
    public static void customMethod(String eventName, String param) {
        try {
            // compactLogParam shortens the param so that long payloads stay short in the log.
            DSNDebug.LogD("dsn_common", "customMethod eventType:", eventName, ",param:", compactLogParam(param));

            switch (eventName) {
                case "5a083e0d4e52402d5c8c9f13f3a97a18":
                    pushGPGamesSavedGameJson(param, "5a083e0d4e52402d5c8c9f13f3a97a18");
                    break;
                case "d527ac14d7630cf548e3b1f6b7a6b102":
                    pushGPGamesSavedGameJson(param, "d527ac14d7630cf548e3b1f6b7a6b102");
                    break;
                case "e79f03257577a26927e058487fb89016":
                    pushGPGamesSavedGameJson(param, "e79f03257577a26927e058487fb89016");
                    break;
                case "ce7d164eaa156cc67f166d9b361daaf6":
                    SdkManager.getEventDispatcher().sendWithArg(EventTrack.GPGames, "ce7d164eaa156cc67f166d9b361daaf6", parseJsonIfNotEmpty(param));
                    break;
                case "43f349a8a16efa7da26cb01647b5e5c6":
                    pushGPGamesLeaderboardJson(param, "loadTopScores");
                    break;
                case "c21b6dc4d6c96c67798d0b3f6aad7873":
                    pushGPGamesLeaderboardJson(param, "loadPlayerCenteredScores");
                    break;
                case "fb062c068331a224a998c9b19626484a":
                    pushGPGamesLeaderboardJson(param, "loadCurrentPlayerScore");
                    break;
                case "d1da449f5a715ca81021d97c1015c3a3":
                    pushGPGamesLeaderboardJson(param, "getLeaderboardPlayIcon");
                    break;
                case "408d723de85b390e639057cb3e3de84c":// 提交排行榜分数
                    // Parsed with new JSONObject rather than parseJsonIfNotEmpty, so an empty
                    // param throws and ends in the catch below. The board id is the delegate's
                    // mapping of "type_int" and stays "" without a delegate, while "score_long" is
                    // read in every case.
                    JSONObject json = new JSONObject(param);
                    String leaderBoardId = "";
                    String callBackName = "";
                    if (DSNJniBase.getDelegate() != null) {
                        leaderBoardId = DSNJniBase.getDelegate().getLeaderBoardId(json.getInt("type_int"));
                        // A missing callBackName becomes "" instead of throwing.
                        callBackName = json.has("callBackName") ? json.getString("callBackName") : "";
                    }
                    SdkManager.getEventDispatcher().sendWithArgs3(EventTrack.GPGames, "408d723de85b390e639057cb3e3de84c", leaderBoardId,
                            json.getLong("score_long"), callBackName);
                    break;
                case "8d63fdf16d211507555470d1d214965c": // 查看排行榜
                    // Falls back to showing all boards when the param is empty, has no "type_int",
                    // has no delegate to map it, or maps to an empty id; otherwise only the mapped
                    // board is shown.
                    JSONObject opensJson = parseJsonIfNotEmpty(param);
                    String openLeaderBoardId = null;
                    if (opensJson != null && opensJson.has("type_int")) {
                        if (DSNJniBase.getDelegate() != null) {
                            openLeaderBoardId = DSNJniBase.getDelegate().getLeaderBoardId(opensJson.getInt("type_int"));
                        }
                    }
                    if (StringUtils.isEmpty(openLeaderBoardId)) {
                        SdkManager.getEventDispatcher().sendWithArg(EventTrack.GPGames, "8d63fdf16d211507555470d1d214965c", "showAllLeaderboards");
                    } else {
                        SdkManager.getEventDispatcher().sendWithArgs2(EventTrack.GPGames, "8d63fdf16d211507555470d1d214965c", "showLeaderboard", openLeaderBoardId);
                    }
                    break;
                case "5242b3b2683186b1f9f3f0465080fc5b":
                    // Sends the event string itself as the argument under the saved-game method
                    // string; param is not used.
                    SdkManager.getEventDispatcher().sendWithArg(EventTrack.GPGames, "514050efeb6e01f394f44b41f3fa385f", "5242b3b2683186b1f9f3f0465080fc5b");
                    break;
                case "8556911d00c5e8c022d79ab0b34abb1a":
                    SdkManager.getEventDispatcher().sendWithArg(EventTrack.GooglePlayCore, "8556911d00c5e8c022d79ab0b34abb1a", param);
                    break;
                case "cf60c0e25677a84f0b427f43458f2917":// 上报异常
                    // The param text becomes the message of a new Exception, so it travels the
                    // same path as logException.
                    SdkManager.getEventDispatcher().sendWithArg(EventTrack.DSNFBCrashlytics, "cf60c0e25677a84f0b427f43458f2917", new Exception(param));
                    break;
                case "08e22e4fe3af61205ee7d635858257f5":
                    SdkManager.getEventDispatcher().sendWithArg(EventTrack.DSNFBCrashlytics, "08e22e4fe3af61205ee7d635858257f5", param);
                    break;
                case "a8d19dae31ffec870ef19b2649cdf7a9":
                    SdkManager.getEventDispatcher().sendWithArg(EventTrack.DSNFBCrashlytics, "a8d19dae31ffec870ef19b2649cdf7a9", param);
                    break;
                case "82f796b456b0bb7272602ba752f37e60":
                    SdkManager.getEventDispatcher().sendWithArg(EventTrack.DSNFBCrashlytics, "82f796b456b0bb7272602ba752f37e60", param);
                    break;
                case "ba44d3747f8cc0656afbe92ffbcc9081":
                    SdkManager.getEventDispatcher().sendWithArg(EventTrack.DSNFBCrashlytics, "ba44d3747f8cc0656afbe92ffbcc9081", param);
                    break;
                case "72750b89e1225df8a44885be684407f4":
                    // parseBoolean is true only for "true" in any letter case; null or any other
                    // text turns debug mode off.
                    boolean isDebug = Boolean.parseBoolean(param);
                    SdkManager.getAppAdapter().setDebugMode(isDebug);
                    break;
                case "32755949b701f68095a29835cb6cf97a":
                    if (SdkManager.getConfig() != null) {
                        String translate_json = "";
                        // Only the two translation keys select a config string. Any other param
                        // leaves translate_json empty, and an empty config string is skipped as
                        // well, so nothing is applied in either case.
                        if (StringUtils.isEqual(param, ParamKeys.TRANSLATION_KEY_PRIMARY)) {
                            translate_json = SdkManager.getConfig().getOtherString("b17d78f27fbb129a2dcdf157bd2fa696");
                        } else if (StringUtils.isEqual(param, ParamKeys.TRANSLATION_KEY_SECONDARY)) {
                            translate_json = SdkManager.getConfig().getOtherString("331c90407f7ca11b71f6cd3b5782b630");
                        }
                        if (!TextUtils.isEmpty(translate_json)) {
                            SdkManager.getAppAdapter().applyTranslation(translate_json, param);
                        }
                    }
                    break;
                case "31500e7a771567bec21a501456185e4b":// 本地推送
                    pushLocalNotificationJson(param, "31500e7a771567bec21a501456185e4b");
                    break;
                case "17f977e7070c7fe53f5137cc24e6722e":// 本地推送
                    pushLocalNotificationJson(param, "17f977e7070c7fe53f5137cc24e6722e");
                    break;
                case "19429532c6227579e6dc5aa2b2d1e279": // 本地推送
                    // Dispatched under a method string that differs from the case string, with the
                    // raw param.
                    SdkManager.getEventDispatcher().sendWithArg(EventTrack.LocalNotification, "d0a7bcca2d9cb1a2b4bbce739b6ad277", param);
                    break;
                case "2d8f8cbcac32e6af5ea8185ffa09f720":
                    // Refresh runs only when a pay adapter is registered.
                    PayChannel channel = SdkManager.getSdkRegistry().getPayAdapter();
                    if (channel != null) {
                        channel.refresh();
                    }
                    break;
                case "ff125622fdb9588176ba4895b0d62279":
                    // An empty param leaves the option unchanged, while any non-empty text other
                    // than "true" (in any case) turns it off.
                    if (!TextUtils.isEmpty(param)) {
                        SdkManager.getRemoteConfig().setOptionEnabled(Boolean.parseBoolean(param));
                    }
                    break;
                case "78484fb228e9102c4745976af6772216":
                    ConsentManager consentManager = SdkManager.getSdkRegistry().getAdapter("dsn_google_cmp");
                    if (consentManager != null) {
                        // Matched by substring, with "request" tested first, so a param containing
                        // both words only requests consent; a param containing neither word does
                        // nothing.
                        if (!TextUtils.isEmpty(param) && param.contains("request")) {
                            consentManager.requestConsent(SdkManager.getAppAdapter().getActivity(), 1, null);
                        } else if (!TextUtils.isEmpty(param) && param.contains("reset")) {
                            consentManager.resetConsent();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Reached after every case, handled or not, so the delegate sees each event that did
            // not throw.
            if (DSNJniBase.getDelegate() != null) {
                DSNJniBase.getDelegate().customMethod(eventName, param);
            }
        } catch (JSONException e) {
            DSNDebug.LogE("dsn_common", "customMethod error:" + e.getMessage());
        }
    }

    /**
     * Returns a string result. Known cases compute it here, and only unknown events reach the
     * delegate, unlike customMethod, which forwards every event. Any exception, JSON errors
     * included, is logged and turned into "".
     */
    public static String customMethodByString(String eventName, String param) {
        try {
            DSNDebug.LogD("dsn_common", "customMethodByString eventType:", eventName, ",param:", compactLogParam(param));
            String ret = "";
            switch (eventName) {
                case "9dd28557905fdc2c8c9d6ae480ae2f7f":
                    // Here param serves twice: as the name of the EventTrack constant to call and
                    // as the argument passed to it. An unknown name returns "" at once.
                    EventTrack eventTrack = tryParseEventTrack(param, "customMethodByString");
                    if (eventTrack == null) {
                        return "";
                    }
                    Object retObj = SdkManager.getEventDispatcher().call(eventTrack, param);
                    if (retObj != null) {
                        ret = retObj.toString();
                    }
                    break;
                case "4f514c72fd699acd3873c484e7c8f6e8":
                    // Expects JSON with a "permission" string; a missing key or bad JSON throws,
                    // and the catch returns "".
                    JSONObject json = new JSONObject(param);
                    if (CheckPermission(json.getString("permission"))) {
                        ret = "true";
                    } else {
                        ret = "false";
                    }
                    break;
                case "0b8dd02989f3b1e554399d4aa282a270":
                    // Returns the four-letter text "null", not a Java null.
                    ret = "null";
                    break;
                case "42e565cb048a1900e22c622d556cafc4": //# 获取应用版本号
                    ret = getVersion();
                    break;
                case "5abaf5a4f99e508278a6340cdbd4236f": //# 获取本地通知信息
                    Object noticeInfo = SdkManager.getEventDispatcher().callWithArg(EventTrack.LocalNotification, "17f977e7070c7fe53f5137cc24e6722e", param);
                    if (noticeInfo != null) {
                        ret = noticeInfo.toString();
                    }
                    break;
                case "160066ba7bf3bde6dbca43001388de0c":// 获取设备等级
                    // Levels 2, 1 and 0 are logged as high, mid and low; any other value is
                    // returned as its decimal text with no log line.
                    int deviceLevel = DeviceLevel.getDeviceLevel(SdkManager.getAppAdapter().getActivity());
                    if (deviceLevel == 2) {
                        DSNDebug.LogD("dsn_common", "DSNDeviceThemis DSNDeviceThemis.DEVICE_LEVEL_HIGH");
                    } else if (deviceLevel == 1) {
                        DSNDebug.LogD("dsn_common", "DSNDeviceThemis DSNDeviceThemis.DEVICE_LEVEL_MID");
                    } else if (deviceLevel == 0) {
                        DSNDebug.LogD("dsn_common", "DSNDeviceThemis DSNDeviceThemis.DEVICE_LEVEL_LOW");
                    }
                    ret = String.valueOf(deviceLevel);
                    break;
                case "32755949b701f68095a29835cb6cf97a":
                    if (SdkManager.getConfig() != null) {
                        // Same key selection as the matching customMethod case, but the config
                        // string is returned instead of applied; any other param returns "".
                        if (StringUtils.isEqual(param, ParamKeys.TRANSLATION_KEY_PRIMARY)) {
                            ret = SdkManager.getConfig().getOtherString("b17d78f27fbb129a2dcdf157bd2fa696");
                        } else if (StringUtils.isEqual(param, ParamKeys.TRANSLATION_KEY_SECONDARY)) {
                            ret = SdkManager.getConfig().getOtherString("331c90407f7ca11b71f6cd3b5782b630");
                        }
                    }
                    break;
                case "29db28e31973804143491623dba977ce":
                    ret = SdkManager.getConfig().getOtherString("e368df6b1de45f36a723701b25684014");
                    break;
                case "f5c66525e64c470d53b961a91649c4ad":
                    ret = SdkManager.getConfig().getOtherString("53259da9740f1ccf2b1f8d10c66ed720");
                    break;
                case "78484fb228e9102c4745976af6772216":
                    ConsentManager consentManager = SdkManager.getSdkRegistry().getAdapter("dsn_google_cmp");
                    // Returns "Obtained" only when the adapter exists, param is exactly
                    // "consentStatus", and consent has been obtained; every other case returns
                    // "0". Both outcomes return directly and skip the shared ret path.
                    if (consentManager != null && StringUtils.isEqual(param, "consentStatus")) {
                        if (consentManager.isConsentObtained()) {
                            return "Obtained";
                        } else {
                            return "0";
                        }
                    } else {
                        return "0";
                    }
                default:
                    // Without a delegate, an unknown event yields ""; with one, the delegate's
                    // return value is passed back as is.
                    if (DSNJniBase.getDelegate() != null) {
                        return DSNJniBase.getDelegate().customMethodByString(eventName, param);
                    }
                    break;
            }
            return ret;
        } catch (Exception e) {
            DSNDebug.LogE("dsn_common", e);
            return "";
        }
    }

    /**
     * A delegate takes the whole call. Without one, eventName must be an exact EventTrack constant
     * name, or nothing is dispatched; param is the event name it is sent under.
     */
    public static void customMethod(String eventName, String param, String extra) {
        if (DSNJniBase.getDelegate() != null) {
            DSNJniBase.getDelegate().customMethod(eventName, param, extra);
        } else {
            EventTrack eventTrack = tryParseEventTrack(eventName, "customMethod");
            if (eventTrack == null) {
                return;
            }
            SdkManager.getEventDispatcher().sendWithArg(eventTrack, param, extra);
        }

    }

    /**
     * Mirrors the three-argument customMethod but returns a result. With a delegate, the
     * delegate's string is returned. Without one, eventName names the EventTrack constant to call,
     * and its result is returned as text, or "" when the name is unknown or the call returns null.
     */
    public static String customMethodByString(String eventName, String param, String extra) {

        if (DSNJniBase.getDelegate() != null) {
            return DSNJniBase.getDelegate().customMethodByString(eventName, param, extra);
        } else {
            EventTrack eventTrack = tryParseEventTrack(eventName, "customMethodByString");
            if (eventTrack == null) {
                return "";
            }
            Object retObj = SdkManager.getEventDispatcher().callWithArg(eventTrack, param, extra);
            if (retObj != null) {
                return retObj.toString();
            } else {
                return "";
            }
        }
    }

    /**
     * Resolves a case-sensitive EventTrack constant name. valueOf throws for an unknown or null
     * name, and either failure is logged with the caller's tag and returned as null, so callers
     * only need a null check.
     */
    private static EventTrack tryParseEventTrack(String eventName, String tag) {
        EventTrack eventTrack;
        try {
            eventTrack = EventTrack.valueOf(eventName);
        } catch (Exception e) {
            DSNDebug.LogE("dsn_common", tag + " invalid eventTrack:" + eventName);
            return null;
        }
        return eventTrack;
    }

}
