/*
 * Holds the state the ad and launch layers share and forwards the host activity's lifecycle and
 * result callbacks to the registered SDK adapters. The activity is kept only through a weak
 * reference, so getActivity returns null before setActivity or after the activity is collected.
 * launch records the request code and sets the ad-removed flag on SdkManager's activity delegate
 * whenever it starts something. onActivityResult uses the stored code to route Play Games results
 * and clear that flag, and onResume clears it along with clickPending.
 */
package app.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.googlepay.PayChannel;

import app.analytics.LifecycleState;

import com.evvevel.adapter.LibInfoBase;
import com.evvevel.adapter.SdkAdapter;
import com.evvevel.util.debug.DSNDebug;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map.Entry;

import app.callback.MessageHandler;
import app.callback.SignalCallback;

import sdk.SdkManager;

import update.UpdateManager;

import notification.EventTrack;

import app.result.ResultCallback;

public abstract class BaseActivityDelegate extends LibInfoBase {
    protected Application application;
    /**
     * Raw WeakReference; getActivity casts what it returns.
     */
    private WeakReference activityRef;
    /**
     * Used only when launch is called with fromCallback true; without a callback such launches do
     * nothing.
     */
    private ResultCallback resultCallback;
    protected boolean adAllowed = true; // 允许广告显示
    protected SignalCallback listener;
    protected MessageHandler messageListener;
    /**
     * Set by openUrlInBrowser and cleared in onResume; tryShowAd requests no ad while it is true.
     */
    protected boolean clickPending = false;

    protected int placeholderResId;
    protected boolean imageSet;

    /**
     * startLaunch turns this on when the config holds the second place id; requestAd requires it.
     */
    protected boolean showAdOnStart = false;
    protected LifecycleState lifecycleState = LifecycleState.Resume;
    /**
     * The code from the last launch call, where -1 means a plain startActivity. onActivityResult
     * checks this stored value, not the code it receives, for Play Games.
     */
    protected int requestCode = -1;
    /**
     * Set to true before each launch of another activity, so the return from it stays quiet; reset
     * to false after a Play Games result and once the user is back (onResume).
     */
    private boolean adRemoved = false;


    public boolean isAdRemoved() {
        return adRemoved;
    }

    /**
     * Hook that MainLaunchActivity overrides; both callers in this package pass 1 as resultBack.
     */
    public void handleIntent(Intent intent, int resultBack) {

    }

    /**
     * Hook that AdActivityBase overrides to hide the splash after a delay.
     */
    public void onAdDelay(long delay) {

    }

    /**
     * Returns null before setActivity is called or once the activity has been collected.
     */
    public Activity getActivity(){
        Activity activity;
        if (activityRef != null) {
            activity = (Activity)activityRef.get();
        } else {
            activity = null;
        }

        return activity;
    }

    public void setSplashVisible(boolean visible) {

    }

    public Application getApplication() { return application; }

    /**
     * Turns debug mode on only when DSNDebug reports logcat output, then logs the version from the
     * common library's BuildConfig class.
     */
    public void initDebugLogging() {
        if (DSNDebug.IsLogcat()) {
            DSNDebug.SetDebug(true);
            logVersionName("dsn_common", "com.evvevel.common.lib.BuildConfig");
        } else {
            DSNDebug.SetDebug(false);
        }

    }

    public void setActivity(Activity activity) { this.activityRef = new WeakReference(activity); }

    public void launchIntent(Intent intent, int requestCode) {
        launch(intent, false, requestCode);
    }

    /**
     * With fromCallback the intent goes through resultCallback; otherwise -1 selects startActivity
     * and any other code selects startActivityForResult. requestCode is stored even when nothing
     * is launched, and the ad-removed flag is set only when a launch happens.
     */
    public void launch(Intent intent, boolean fromCallback, int requestCode) {
        this.requestCode = requestCode;
        if (fromCallback) {
            if (this.resultCallback != null) {
                SdkManager.getActivityDelegate().setAdRemoved(true);
                this.resultCallback.launch(intent);
            }
        } else {
            Activity activity = this.getActivity();
            if (activity != null) {
                if (requestCode == -1) {
                    SdkManager.getActivityDelegate().setAdRemoved(true);
                    activity.startActivity(intent);
                } else {
                    SdkManager.getActivityDelegate().setAdRemoved(true);
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        }

    }

    public void setResultCallback(ResultCallback callback) { this.resultCallback = callback; }

    public void setApplication(Application application) { this.application = application; }

    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        DSNDebug.LogD("dsn_common",
                "OnActivityResult requestCode:", DSNDebug.LogStr(requestCode)
                , ";resultCode:", DSNDebug.LogStr(resultCode)
        );

        // In-app update results reach only the Play Core adapter.
        if (requestCode == UpdateManager.REQUEST_CODE) {
            SdkAdapter googlePlayAdapter = SdkManager.getAdapterManager().getAdapter("dsn_google_play_core");
            if (googlePlayAdapter != null) {
                googlePlayAdapter.onActivityResult(requestCode, resultCode, resultData);
            }
        }

        // google play games
        int currentRC = this.requestCode;
        boolean isPlayGamesRequest = true;
        if (currentRC != 9009 && currentRC != 9003 &&
                currentRC != 9004 && currentRC != 9005) {
            isPlayGamesRequest = false;
        }

        if (isPlayGamesRequest) {
            SdkAdapter googlePlayGameAdapter = SdkManager.getAdapterManager().getAdapter("dsn_google_play_games");
            if (googlePlayGameAdapter != null) {
                googlePlayGameAdapter.onActivityResult(this.requestCode, resultCode, resultData);
            }
            // Resetting the stored code keeps later results from being taken as Play Games ones.
            this.requestCode = -1;
            SdkManager.getActivityDelegate().setAdRemoved(false);
        }

        // The pay adapter receives every result, whatever its code.
        SdkAdapter payChannel = SdkManager.getAdapterManager().getAdapter("dsn_dukpay_pay");
        if (payChannel != null)
            payChannel.onActivityResult(requestCode, resultCode, resultData);


    }

    /**
     * The first adapter that throws ends the loop, and the error is logged; the adapter map is
     * cleared afterwards either way.
     */
    public void onDestroy() {

        try {
            DSNDebug.LogD("app onDestroy");

            try {
                Iterator iterator = SdkManager.getAdapterManager().getAdapters().entrySet().iterator();

                while(iterator.hasNext()) {
                    Entry adapter = (Entry)iterator.next();
                    DSNDebug.LogD("dsn_common", "app onDestroy ", (String)adapter.getKey());
                    ((SdkAdapter)adapter.getValue()).onDestroy();
                }
            } catch (Exception e) {
                DSNDebug.LogE("dsn_common", new Exception("activity onDestroy " + e.getMessage()));
            }

            SdkManager.getAdapterManager().getAdapters().clear();

            SdkManager.getTracker().sendWithArg(EventTrack.DSNFBCrashlytics, "ba44d3747f8cc0656afbe92ffbcc9081", "activity service onDestroy");
        } catch (Exception e) {
            DSNDebug.LogE("dsn_common", e);
        }

    }

    /**
     * Forwards the intent to the push adapter and to two pay adapters if they are registered, then
     * to handleIntent.
     */
    public void onNewIntent(Intent intent) {
        SdkAdapter googleFcmAdapter = SdkManager.getAdapterManager().getAdapter("dsn_fcm");
        if (googleFcmAdapter != null) {
            googleFcmAdapter.onNewIntent(intent);
        }

        PayChannel payChannel = SdkManager.getAdapterManager().getAdapter("dsn_ru_store_pay");
        if (payChannel != null)
            payChannel.onNewIntent(intent);

        PayChannel xsollaPayChannel = SdkManager.getAdapterManager().getAdapter("dsn_xsolla_pay");
        if (xsollaPayChannel != null)
            xsollaPayChannel.onNewIntent(intent);

        handleIntent(intent, 1);
    }

    /**
     * Records the pause and pauses the session tracker before any adapter is told, so an adapter
     * error cannot skip those steps.
     */
    public void onPause() {
        lifecycleState = LifecycleState.Pause;
        SdkManager.getSessionTracker().pause();
        try {
            Iterator iterator = SdkManager.getAdapterManager().getAdapters().entrySet().iterator();

            while(iterator.hasNext()) {
                Entry adapter = (Entry)iterator.next();
                DSNDebug.LogD("dsn_common", "app onPause ", (String)adapter.getKey());
                ((SdkAdapter)adapter.getValue()).onPause();
            }
        } catch (Exception e) {
            DSNDebug.LogE("dsn_common", new Exception("Activity onPause " + e.getMessage()));
        }

    }

    public void onResume() {
        lifecycleState = LifecycleState.Resume;
        SdkManager.getSessionTracker().resume();
        try {
            Entry adapter;
            // The loop's update clause calls onResume on each adapter after its key is logged in
            // the body.
            for(Iterator iterator = SdkManager.getAdapterManager().getAdapters().entrySet().iterator(); iterator.hasNext(); ((SdkAdapter)adapter.getValue()).onResume()) {
                adapter = (Entry)iterator.next();
                DSNDebug.LogD("dsn_common", "app onResume ", (String)adapter.getKey());
            }
        } catch (Exception e) {
            DSNDebug.LogE("dsn_common", new Exception("Activity onResume " + e.getMessage()));
        }

        if (this.clickPending) {
            this.clickPending = false;
        }
        adRemoved = false;

    }

    /**
     * This loop has no try block, so an exception from an adapter propagates to the caller.
     */
    public void onStart() {
        Iterator iterator = SdkManager.getAdapterManager().getAdapters().entrySet().iterator();

        while(iterator.hasNext()) {
            Entry adapter = (Entry)iterator.next();
            DSNDebug.LogD("dsn_common", "app onStart ", (String)adapter.getKey());
            ((SdkAdapter)adapter.getValue()).onStart();
        }

    }

    public void onStop() {
        // Only records the state; adapters are not notified of the stop.
        lifecycleState = LifecycleState.Stop;
    }

    public void setAdRemoved(boolean v) {
        adRemoved = v;
    }

}
