/*
 * Static logging helpers that gate Android Log output on a debug switch, where IsDebug is true
 * when the flag set by SetDebug is on or the SDK debug settings report enabled. The numbered LogD,
 * LogToast and multi-part LogW overloads pad their parts with nulls and pass them to
 * logDebugMessage or logWarnMessage. Those methods check IsDebug before calling buildLogMessage,
 * so nothing is built while debugging is off. The LogStr-style formatters return null when
 * debugging is off, so their conversion work is skipped too. The per-key switches read a property
 * once and keep the answer in debugCache for the rest of the process.
 */
package com.evvevel.util.debug;

import android.os.Bundle;
import android.util.Log;

import com.evvevel.ad.DSNAdManager;
import com.evvevel.ad.DSNAdsStatus;
import com.evvevel.model.DSNModelBase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import app.util.DeviceInfo;
import app.util.StringUtils;

import app.util.PropertyReader;

import app.analytics.CallEvent;

import sdk.SdkManager;

import notification.EventTrack;

public class DSNDebug {
    /**
     * Process-wide flag changed only through SetDebug; IsDebug ORs it with the SDK debug settings,
     * while IsDebugAndKeyEnabled reads it alone.
     */
    private static boolean debugEnabled = false;
    /**
     * Each key is read from the SDK config once, when the class initialises, so SdkManager's
     * config must be ready before DSNDebug is first touched; a key that StringUtils.isEmpty
     * rejects makes its Is* check return false.
     */
    public static final String adLogKey = SdkManager.getConfig().getOtherString("49478212b5492088f2cad62d48213d07");
    public static final String logcatDataKey = SdkManager.getConfig().getOtherString("a50e8ff371e6ad58c796eea7cc459445");
    public static final String cmpKey = SdkManager.getConfig().getOtherString("16a4c18f76575421f92fb45554a45618");
    public static final String logcatKey = SdkManager.getConfig().getOtherString("3beea7851804f52898ef2280942fbb71");
    public static final String logcatPoolKey = SdkManager.getConfig().getOtherString("33a0bc1205735535d903f93ba1bc0faf");
    // Cached result per key: 1 = enabled, 2 = disabled
    private static final Map<String, Integer> debugCache = new ConcurrentHashMap();

    /**
     * The local flag short-circuits; only when it is off is SdkManager asked, on every call, so
     * the SDK setting is not cached here and can change between calls.
     */
    public static boolean IsDebug() {
        boolean enabled = debugEnabled;
        if (!enabled) {
            return SdkManager.getDebugSettings().isEnabled();
        } else {
            return enabled;
        }
    }

    /**
     * These five wrappers each check one config-derived key through IsKeyEnabled; none of them
     * consults IsDebug.
     */
    public static boolean IsAdLog() {
        return IsKeyEnabled(adLogKey);
    }

    public static boolean IsCMP() {
        return IsKeyEnabled(cmpKey);
    }

    public static boolean IsLogcatData() {
        return IsKeyEnabled(logcatDataKey);
    }

    public static boolean IsLogcat() {
        return IsKeyEnabled(logcatKey);
    }

    public static boolean IsLogcatPool() {
        return IsKeyEnabled(logcatPoolKey);
    }

    // Enabled when the property for the key is "VERBOSE" or matches the device id
    public static boolean IsKeyEnabled(String key) {
        if (StringUtils.isEmpty(key)) {
            return false;
        } else {
            // A cached answer wins even if the property or device id changes later; this class
            // only ever puts into the cache, so a new value takes effect only in a new process.
            Integer cached = debugCache.get(key);
            if (cached != null) {
                return cached == 1;
            } else {
                // A property value equal to this device's id enables the key on that device only,
                // while VERBOSE enables it on any device where the property is set.
                String value = PropertyReader.get(key);
                String deviceId = DeviceInfo.getDeviceId();
                boolean enabled = StringUtils.isEqual("VERBOSE", value) || StringUtils.isEqual(value, deviceId);
                // Concurrent first calls can each compute and store an answer; ConcurrentHashMap
                // keeps whichever put lands last.
                debugCache.put(key, enabled ? 1 : 2);
                return enabled;
            }
        }
    }

    public static boolean IsDebugAndKeyEnabled(String key) {
        // Unlike IsDebug, this ignores the SDK debug settings: with only the SDK setting on and
        // SetDebug never called, it returns false without reading the key.
        return debugEnabled && IsKeyEnabled(key);
    }

    public static void SetDebug(boolean enabled) {
        // Passing false does not turn debugging off when the SDK settings report it enabled,
        // because IsDebug ORs the two sources.
        debugEnabled = enabled;
    }

    /**
     * The single-part form logs under the shared dsn_common tag; the tagged overloads below take 1
     * to 12 parts, pad the rest with null and pass false so that no toast is shown.
     */
    public static void LogD(String message) {
        logDebugMessage("dsn_common", message, null, null, null, null, null, null, null, null, null, null, null, false);
    }

    public static void LogD(String tag, String msg1) {
        logDebugMessage(tag, msg1, null, null, null, null, null, null, null, null, null, null, null, false);
    }

    public static void LogD(String tag, String msg1, String msg2) {
        logDebugMessage(tag, msg1, msg2, null, null, null, null, null, null, null, null, null, null, false);
    }

    public static void LogD(String tag, String msg1, String msg2, String msg3) {
        logDebugMessage(tag, msg1, msg2, msg3, null, null, null, null, null, null, null, null, null, false);
    }

    public static void LogD(String tag, String msg1, String msg2, String msg3, String msg4) {
        logDebugMessage(tag, msg1, msg2, msg3, msg4, null, null, null, null, null, null, null, null, false);
    }

    public static void LogD(String tag, String msg1, String msg2, String msg3, String msg4, String msg5) {
        logDebugMessage(tag, msg1, msg2, msg3, msg4, msg5, null, null, null, null, null, null, null, false);
    }

    public static void LogD(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6) {
        logDebugMessage(tag, msg1, msg2, msg3, msg4, msg5, msg6, null, null, null, null, null, null, false);
    }

    public static void LogD(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7) {
        logDebugMessage(tag, msg1, msg2, msg3, msg4, msg5, msg6, msg7, null, null, null, null, null, false);
    }

    public static void LogD(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8) {
        logDebugMessage(tag, msg1, msg2, msg3, msg4, msg5, msg6, msg7, msg8, null, null, null, null, false);
    }

    public static void LogD(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8, String msg9) {
        logDebugMessage(tag, msg1, msg2, msg3, msg4, msg5, msg6, msg7, msg8, msg9, null, null, null, false);
    }

    public static void LogD(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8, String msg9, String msg10) {
        logDebugMessage(tag, msg1, msg2, msg3, msg4, msg5, msg6, msg7, msg8, msg9, msg10, null, null, false);
    }

    public static void LogD(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8, String msg9, String msg10, String msg11) {
        logDebugMessage(tag, msg1, msg2, msg3, msg4, msg5, msg6, msg7, msg8, msg9, msg10, msg11, null, false);
    }

    public static void LogD(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8, String msg9, String msg10, String msg11, String msg12) {
        logDebugMessage(tag, msg1, msg2, msg3, msg4, msg5, msg6, msg7, msg8, msg9, msg10, msg11, msg12, false);
    }

    public static void LogE(String message) {
        // This is not gated on IsDebug(), so the message is built and logged in every build. Depth
        // 4 selects the caller's frame on Android, as 5 does for LogW one call deeper.
        Log.e("dsn_common", buildLogMessage(message, null, null, null, null, null, null, null, null, null, null, null, true, 4));
    }

    /**
     * Same ungated, caller-prefixed output as the single-argument form, but under the given tag;
     * depth 4 still names the code that called this method.
     */
    public static void LogE(String tag, String message) {
        Log.e(tag, buildLogMessage(message, null, null, null, null, null, null, null, null, null, null, null, true, 4));
    }

    public static void LogE(String tag, Exception exception) {
        // The trace is logged and the exception is sent to both trackers only when it has a
        // message; an exception whose getMessage is null is dropped with no log at all.
        if (exception != null && exception.getMessage() != null) {
            Log.e(tag, Log.getStackTraceString(exception));
            SdkManager.getEventTracker().sendWithArg(EventTrack.DSNFBCrashlytics, "cf60c0e25677a84f0b427f43458f2917", exception);
            SdkManager.getEventTracker().sendWithArg(EventTrack.BuglyEvent, "cf60c0e25677a84f0b427f43458f2917", exception);
        }
    }

    /**
     * Info logs are not gated on IsDebug and carry no caller prefix.
     */
    public static void LogI(String tag, String message) {
        Log.i(tag, message);
    }

    public static void LogI(String message) {
        Log.i("dsn_common", message);
    }

    public static void LogInfo(String message) {
        // Only sends the message to the two event trackers; nothing is written to logcat.
        SdkManager.getEventTracker().sendWithArg(EventTrack.DSNFBCrashlytics, "ba44d3747f8cc0656afbe92ffbcc9081", message);
        SdkManager.getEventTracker().sendWithArg(EventTrack.BuglyEvent, "ba44d3747f8cc0656afbe92ffbcc9081", message);
    }

    public static void LogToast(String tag, String msg1, String msg2) {
        // Like LogD, but logDebugMessage also shows a toast through SdkManager after logging;
        // these overloads take 2 to 11 parts and are gated on IsDebug.
        logDebugMessage(tag, msg1, msg2, null, null, null, null, null, null, null, null, null, null, true);
    }

    public static void LogToast(String tag, String msg1, String msg2, String msg3) {
        logDebugMessage(tag, msg1, msg2, msg3, null, null, null, null, null, null, null, null, null, true);
    }

    public static void LogToast(String tag, String msg1, String msg2, String msg3, String msg4) {
        logDebugMessage(tag, msg1, msg2, msg3, msg4, null, null, null, null, null, null, null, null, true);
    }

    public static void LogToast(String tag, String msg1, String msg2, String msg3, String msg4, String msg5) {
        logDebugMessage(tag, msg1, msg2, msg3, msg4, msg5, null, null, null, null, null, null, null, true);
    }

    public static void LogToast(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6) {
        logDebugMessage(tag, msg1, msg2, msg3, msg4, msg5, msg6, null, null, null, null, null, null, true);
    }

    public static void LogToast(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7) {
        logDebugMessage(tag, msg1, msg2, msg3, msg4, msg5, msg6, msg7, null, null, null, null, null, true);
    }

    public static void LogToast(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8) {
        logDebugMessage(tag, msg1, msg2, msg3, msg4, msg5, msg6, msg7, msg8, null, null, null, null, true);
    }

    public static void LogToast(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8, String msg9) {
        logDebugMessage(tag, msg1, msg2, msg3, msg4, msg5, msg6, msg7, msg8, msg9, null, null, null, true);
    }

    public static void LogToast(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8, String msg9, String msg10) {
        logDebugMessage(tag, msg1, msg2, msg3, msg4, msg5, msg6, msg7, msg8, msg9, msg10, null, null, true);
    }

    public static void LogToast(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8, String msg9, String msg10, String msg11) {
        logDebugMessage(tag, msg1, msg2, msg3, msg4, msg5, msg6, msg7, msg8, msg9, msg10, msg11, null, true);
    }

    public static void LogV(String message) {
        // The single-message V and W forms log the text as given, with no caller prefix, and only
        // when IsDebug holds.
        if (IsDebug()) {
            Log.v("dsn_common", message);
        }

    }

    public static void LogW(String message) {
        if (IsDebug()) {
            Log.w("dsn_common", message);
        }

    }

    public static void LogW(String tag, String message) {
        if (IsDebug()) {
            Log.w(tag, message);
        }

    }

    public static void LogW(String tag, String msg1, String msg2) {
        // Multi-part warnings go through logWarnMessage, which adds the caller prefix; these
        // overloads accept 2 to 10 parts, although logWarnMessage takes 11.
        logWarnMessage(tag, msg1, msg2, null, null, null, null, null, null, null, null, null);
    }

    public static void LogW(String tag, String msg1, String msg2, String msg3) {
        logWarnMessage(tag, msg1, msg2, msg3, null, null, null, null, null, null, null, null);
    }

    public static void LogW(String tag, String msg1, String msg2, String msg3, String msg4) {
        logWarnMessage(tag, msg1, msg2, msg3, msg4, null, null, null, null, null, null, null);
    }

    public static void LogW(String tag, String msg1, String msg2, String msg3, String msg4, String msg5) {
        logWarnMessage(tag, msg1, msg2, msg3, msg4, msg5, null, null, null, null, null, null);
    }

    public static void LogW(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6) {
        logWarnMessage(tag, msg1, msg2, msg3, msg4, msg5, msg6, null, null, null, null, null);
    }

    public static void LogW(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7) {
        logWarnMessage(tag, msg1, msg2, msg3, msg4, msg5, msg6, msg7, null, null, null, null);
    }

    public static void LogW(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8) {
        logWarnMessage(tag, msg1, msg2, msg3, msg4, msg5, msg6, msg7, msg8, null, null, null);
    }

    public static void LogW(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8, String msg9) {
        logWarnMessage(tag, msg1, msg2, msg3, msg4, msg5, msg6, msg7, msg8, msg9, null, null);
    }

    public static void LogW(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8, String msg9, String msg10) {
        logWarnMessage(tag, msg1, msg2, msg3, msg4, msg5, msg6, msg7, msg8, msg9, msg10, null);
    }

    public static String LogToStr(Object value) {
        // Returns null instead of text when debugging is off, so toString is not called; a null
        // value also gives null.
        return IsDebug() && value != null ? value.toString() : null;
    }

    public static String LogStr(long value) {
        return IsDebug() ? String.valueOf(value) : null;
    }

    public static String LogStr(boolean value) {
        return IsDebug() ? Boolean.toString(value) : null;
    }

    public static String LogStr(Long value) {
        // The boxed overload accepts null and returns null for it, which the primitive long
        // overload never receives.
        return IsDebug() && value != null ? Long.toString(value) : null;
    }

    public static String LogStr(int value) {
        return IsDebug() ? "" + value : null;
    }

    public static String LogStr(DSNModelBase model) {
        // Overloads are chosen by static type, so an argument declared as DSNModelBase uses
        // toString here, while the same object declared as Object goes to fastjson2 serialisation
        // in LogStr(Object).
        return IsDebug() && model != null ? model.toString() : null;
    }

    public static String LogStr(Object value) {
        // Serialises the value to JSON through fastjson2, unlike LogToStr, which only calls
        // toString.
        return IsDebug() && value != null ? com.alibaba.fastjson2.JSON.toJSONString(value) : null;
    }

    public static String LogStr(Bundle bundle) {
        // String.valueOf gives the Bundle's own toString.
        return IsDebug() && bundle != null ? String.valueOf(bundle) : null;
    }

    public static String LogStr(JSONObject json) {
        return IsDebug() && json != null ? json.toString() : null;
    }

    public static String LogCBStatus(CallEvent event) {
        // Maps a callback event to a readable label when debugging is on; with debugging on, a
        // null event throws NullPointerException from the switch.
        if (!IsDebug()) {
            return null;
        } else {
            switch(event) {
                case CALL_SUCCESS:
                    return "Success";
                case CALL_FAILED:
                    return "Failed";
                case CALL_SURE:
                    return "Suer";
                case CALL_CANCEL:
                    return "Cancel";
                case CALL_GO:
                    return "Go";
                case CALL_LOAD_FAILED:
                    return "LoadFailed";
                case CALL_ERROR:
                    return "Error";
                case CALL_AD_SHOW:
                    return "AdShow";
                case CALL_AD_CLICK:
                    return "AdClick";
                case CALL_AD_LOADED:
                    return "AdLoaded";
                case CALL_START:
                    return "Start";
                case CALL_UPDATE:
                    return "Update";
                case CALL_INVALID:
                    return "Invalid";
                case CALL_SKIPPED:
                    return "Skipped";
                case CALL_CLOSE:
                    return "Close";
                case CALL_REQUEST_SHOW:
                    return "RequestShow";
                case CALL_Revenue:
                    return "Revenue";
                case CALL_AD_IMPRESSION:
                    return "AdImpression";
                case CALL_AD_START_LOAD:
                    return "AdStartLoad";
                case CALL_AD_COMPLETED:
                    return "AdCompleted";
                case CALL_AD_DISPLAY_FAILED:
                    return "AdDisplayFailed";
                case CALL_AD_SHOWED:
                    return "AdShowed";
                default:
                    // Constants not listed fall back to the enum's toString through string
                    // concatenation.
                    return "" + event;
            }
        }
    }

    public static String LogAdStatus(DSNAdsStatus status) {
        // Same pattern as LogCBStatus: null when debugging is off, a short label for listed
        // states, and the enum's toString for any other state.
        if (!IsDebug()) {
            return null;
        } else {
            switch(status) {
                case Ad_None:
                    return "None";
                case Ad_Ready:
                    return "Ready";
                case Ad_Show:
                    return "Show";
                case Ad_Close:
                    return "Close";
                case Ad_Failed:
                    return "Failed";
                case Ad_Try:
                    return "Try";
                case Ad_Click:
                    return "Click";
                default:
                    return "" + status;
            }
        }
    }

    public static String LogAdType(int adType) {
        if (!IsDebug()) {
            return null;
        } else {
            // Defers the name lookup to DSNAdManager and skips it entirely when debugging is off.
            return DSNAdManager.getAdTypeName(adType);
        }
    }

    public static String LogSource(int source) {
        // Not gated on IsDebug, so it always returns a label: 1 gives Local data, 2 gives Server
        // data, and any other value, such as 0 or -1, gives Default value.
        if (source == 1) {
            return "Local data";
        } else {
            return source == 2 ? "Server data" : "Default value";
        }
    }

    protected static void logDebugMessage(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8, String msg9, String msg10, String msg11, String msg12, boolean toast) {
        // Shared sink for LogD and LogToast; the toast flag decides whether SdkManager also shows
        // the text after Log.d, and the depth 5 passed below is unused because withCaller is
        // false.
        if (IsDebug()) {
            String message = buildLogMessage(msg1, msg2, msg3, msg4, msg5, msg6, msg7, msg8, msg9, msg10, msg11, msg12, false, 5);
            Log.d(tag, message);
            if (toast) {
                SdkManager.showToast(tag, message);
            }
        }

    }

    protected static void logWarnMessage(String tag, String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8, String msg9, String msg10, String msg11) {
        // Depth 5 skips the stack-trace frames, buildLogMessage, this method and the public LogW
        // overload, landing on the code that called LogW; calling this from anywhere else shifts
        // the frame that the prefix names.
        if (IsDebug()) {
            Log.w(tag, buildLogMessage(msg1, msg2, msg3, msg4, msg5, msg6, msg7, msg8, msg9, msg10, msg11, null, true, 5));
        }

    }

    // Concatenates the parts, optionally prefixed with the caller found at the given stack depth
    protected static String buildLogMessage(String msg1, String msg2, String msg3, String msg4, String msg5, String msg6, String msg7, String msg8, String msg9, String msg10, String msg11, String msg12, boolean withCaller, int stackDepth) {
        StringBuilder builder = StringUtils.newBuilder();
        if (withCaller) {
            // On Android, indexes 0 and 1 are the runtime frames of getStackTrace itself and 2 is
            // this method, so stackDepth counts wrapper frames from there.
            StackTraceElement element = Thread.currentThread().getStackTrace()[stackDepth];
            String className = element.getClassName();
            String methodName = element.getMethodName();
            int lineNumber = element.getLineNumber();
            builder.append(className);
            builder.append(".");
            builder.append(methodName);
            // No separator comes before line:, so a prefix reads like Foo.barline:42 followed by a
            // newline.
            builder.append("line:");
            builder.append(lineNumber);
            builder.append("\n");
        }

        // msg1 has no null check, so a null first part appends the text null, while later parts
        // that are null or empty are skipped; for example, the parts "id=", null and "7" give
        // id=7.
        builder.append(msg1);
        if (msg2 != null && !msg2.isEmpty()) {
            builder.append(msg2);
        }

        if (msg3 != null && !msg3.isEmpty()) {
            builder.append(msg3);
        }

        if (msg4 != null && !msg4.isEmpty()) {
            builder.append(msg4);
        }

        if (msg5 != null && !msg5.isEmpty()) {
            builder.append(msg5);
        }

        if (msg6 != null && !msg6.isEmpty()) {
            builder.append(msg6);
        }

        if (msg7 != null && !msg7.isEmpty()) {
            builder.append(msg7);
        }

        if (msg8 != null && !msg8.isEmpty()) {
            builder.append(msg8);
        }

        if (msg9 != null && !msg9.isEmpty()) {
            builder.append(msg9);
        }

        if (msg10 != null && !msg10.isEmpty()) {
            builder.append(msg10);
        }

        if (msg11 != null && !msg11.isEmpty()) {
            builder.append(msg11);
        }

        if (msg12 != null && !msg12.isEmpty()) {
            builder.append(msg12);
        }

        return builder.toString();
    }
}
