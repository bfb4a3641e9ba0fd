/*
 * Lazily loads facts about the host app and device into static fields, using the application
 * supplied through SdkManager. Getters reload when a field still holds its initial value. The
 * advertising id comes from preferences if stored, or else from a single background fetch that
 * stores it for later calls. Screen and resource helpers read the current configuration directly.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.evvevel.util.debug.DSNDebug;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import callback.AdCallback;

import sdk.SdkManager;

public abstract class DeviceInfo {
    /**
     * Null until the lookup succeeds; getChannel and getPackageName use it as their loaded flag,
     * so a failed lookup is retried on every call.
     */
    private static ApplicationInfo applicationInfo;

    private static int versionCode;
    private static PackageInfo packageInfo;
    /**
     * "1" works as a not-loaded marker: getVersionName reloads while the name equals "1",
     * including when the app's real version name is "1".
     */
    private static String versionName = "1";
    private static String channel = "";
    private static String advertisingId;
    private static int flags;
    private static String appKey;
    /** 0: not fetched, 1: fetching, 2: fetched, 3: failed. */
    private static int advertisingIdState;
    public static String packageName;

    /**
     * The first successful PackageInfo is cached for the process; a failure returns null without
     * caching, so the next call queries again.
     */
    private static PackageInfo getPackageInfo(Context context) {
        if (packageInfo != null) {
            return packageInfo;
        }

        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo;
        } catch (Exception e) {
            DSNDebug.LogE("dsn_common", e);
            return null;
        }
    }

    /**
     * Fields change only when the lookup succeeds; otherwise versionCode stays 0 and versionName
     * stays "1", which makes their getters try again later.
     */
    public static void loadPackageInfo() {
        try {
            PackageInfo info = getPackageInfo(SdkManager.getHost().getApplication());
            if (info != null) {
                versionCode = info.versionCode;
                versionName = info.versionName;
            }
        } catch (Exception e) {
            DSNDebug.LogE("dsn_common", e);
        }
    }

    public static String getAdvertisingId() {
        return fetchAdvertisingId(null);
    }

    /**
     * Synchronized, so at most one caller can move the state from 0 to 1 and start the fetch
     * thread.
     */
    public static synchronized String fetchAdvertisingId(AdCallback callback) {
        // The persisted id wins. Otherwise the callback that starts the fetch gets the id once
        // the background fetch has it.
        advertisingId = PrefsStore.getString("AdvertisingId", "");
        if (!StringUtils.isEmpty(advertisingId)) {
            DSNDebug.LogD("dsn_common", "gaid 2>>>>>> =", advertisingId);
            if (callback != null) {
                callback.onResult(advertisingId);
            }

            return advertisingId;
        }
        // Only a call that finds the state at 0 starts a fetch. Calls during a fetch, or after a
        // failure has set state 3, start nothing and never invoke their callbacks.
        if (advertisingIdState == 0) {
            advertisingIdState = 1;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Application application = SdkManager.getHost().getApplication();
                        // Both steps go through reflection; a missing method or a failing Play
                        // services call lands in the catch below.
                        Object advertisingIdInfo = AdvertisingIdClient.class.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, application);
                        String gaid = (String) AdvertisingIdClient.Info.class.getMethod("getId", new Class[0]).invoke(advertisingIdInfo, new Object[0]);

                        DeviceInfo.cacheAdvertisingId(gaid);

                        // The state and cached id are written from this worker thread outside the
                        // class lock.
                        DeviceInfo.advertisingIdState = 2;
                        PrefsStore.putString("AdvertisingId", gaid);
                        DSNDebug.LogD("dsn_common", "gaid 1>>>>>> =", DeviceInfo.getCachedAdvertisingId());
                        if (callback != null) {
                            callback.onResult(gaid);
                        }
                    } catch (Exception e) {
                        DSNDebug.LogE("dsn_common", e);
                        DeviceInfo.advertisingIdState = 3;
                        DeviceInfo.cacheAdvertisingId(null);
                    }
                }
            }).start();
        }
        // On the call that starts a fetch, this is the empty or null value just read from
        // preferences; the real id reaches only the callback and later calls.
        return advertisingId;
    }

    public static String getChannel() {
        if (applicationInfo == null) {
            loadApplicationInfo();
        }

        return channel;
    }

    /**
     * Once applicationInfo is loaded, loadApplicationInfo does nothing more. An absent key yields
     * null, while a thrown exception, such as a missing metadata bundle, yields "".
     */
    public static String getMetaData(String key) {
        try {
            loadApplicationInfo();
            ApplicationInfo info = applicationInfo;
            if (info != null) {
                return info.metaData.getString(key);
            }
            DSNDebug.LogE("getMetaData app null");
        } catch (Exception e) {
            DSNDebug.LogE("dsn_common", e);
        }
        return "";
    }

    public static boolean getBooleanRes(int id) {
        try {
            return SdkManager.getHost().getApplication().getApplicationContext().getResources().getBoolean(id);
        } catch (Exception e) {
            DSNDebug.LogE("dsn_common", e);
            return false;
        }
    }

    public static int getIntegerRes(int id) {
        try {
            return SdkManager.getHost().getApplication().getApplicationContext().getResources().getInteger(id);
        } catch (Exception e) {
            DSNDebug.LogE("dsn_common", e);
            return 0;
        }
    }

    public static boolean isTablet(Context context) {
        if (context == null) {
            return false;
        }

        // Large or xlarge screen layouts count as large.
        boolean isLargeScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager == null) {
            return isLargeScreen;
        }

        Display defaultDisplay = windowManager.getDefaultDisplay();
        if (defaultDisplay == null) {
            return isLargeScreen;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // Diagonal in inches from pixels over dpi on each axis. For 1080x1920 at 420 dpi: 2.57 and
        // 4.57 inches give about 5.24, below 7, so only the layout flag can make it a tablet.
        double diagonalInches = Math.sqrt(Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2.0d) + Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2.0d));
        return isLargeScreen || diagonalInches >= 7.0d;
    }

    static String getCachedAdvertisingId() {
        return advertisingId;
    }

    static String cacheAdvertisingId(String id) {
        advertisingId = id;
        return id;
    }

    /**
     * The id DSNDebug matches a debug property against: the advertising id, or null while there is
     * none, so that an unset property never matches.
     */
    public static String getDeviceId() {
        String id = getAdvertisingId();
        return StringUtils.isEmpty(id) ? null : id;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getPackageName() {
        if (applicationInfo == null) {
            loadApplicationInfo();
        }

        return packageName;
    }

    public static int getVersionCode() {
        // Zero means not loaded yet, so a failed load is retried on the next call.
        if (versionCode == 0) {
            loadPackageInfo();
        }

        return versionCode;
    }

    public static String getVersionName() {
        if (versionName != null && versionName.equals("1")) {
            loadPackageInfo();
        }

        return versionName;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    /**
     * Loads once per process with GET_META_DATA. A null context is logged and skipped, which
     * leaves applicationInfo null so later getters retry.
     */
    private static void loadApplicationInfo() {
        Context applicationContext = SdkManager.getHost().getApplication();

        if (applicationContext == null) {
            DSNDebug.LogE("dsn_common", new Exception("App Info DSNUtil context is null"));
        }

        if (applicationInfo == null && applicationContext != null) {
            try {
                // Without GET_META_DATA, metaData is empty and the channel lookup returns "".
                applicationInfo = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                DSNDebug.LogE("dsn_common", e);
            }
            if (applicationInfo != null) {
                flags = applicationInfo.flags;
                // The nested getMetaData call runs its own loadApplicationInfo, which returns at
                // once because applicationInfo is now set. The result is the channel metadata
                // value, or "" if the lookup throws.
                channel = getMetaData("UMENG_CHANNEL");
                packageName = applicationInfo.packageName;
            }
        }
    }
}
