/*
 * Adapter that links SDK events to Google Play services: in-app review, in-app updates, a payment
 * order hand-off, and opening the app's store page. initActivity subscribes this object to the
 * GooglePlayCore track. When the dsn_firebase adapter is registered, it also sends the update
 * action, so an update check runs at startup. onEvent dispatches on the action string and runs
 * review and update work on the SDK task runner. updateManager is kept after use so
 * onActivityResult can forward results to it. getInstance creates one shared instance and
 * registers it with the adapter manager.
 */
package com.evvevel.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evvevel.adapter.SdkAdapter;
import com.evvevel.event.DSNEvent;
import com.evvevel.util.debug.DSNDebug;

import review.ReviewHelper;

import update.UpdateManager;

import analytics.AnalyticsLogger;
import adapter.FirebaseAdapter;

import app.util.StringUtils;

import app.analytics.ParamKeys;

import notification.EventListener;
import notification.EventTrack;

import sdk.SdkManager;

public class DSNGooglePlayCoreMgr extends SdkAdapter implements EventListener {
    /**
     * Shared instance, created and registered with the adapter manager on the first getInstance
     * call.
     */
    private static DSNGooglePlayCoreMgr sInstance = null;

    /**
     * Created on demand in gotoReview and cleared after each request.
     */
    ReviewHelper reviewManager;
    /**
     * Created on the first update request and then kept, so onActivityResult can forward update
     * flow results to it.
     */
    UpdateManager updateManager;

    public DSNGooglePlayCoreMgr() {
        super();
        logVersionName("dsn_google_play_core", "com.evvevel.google.play.core.BuildConfig");
    }

    public void openPlayStore(Activity context) {
        // Targets the Google Play Store package first; openMarket falls back to any market app,
        // then to a browser.
        openMarket(context, context.getPackageName(), "com.android.vending");
    }

    @Override
    public void onEvent(DSNEvent event) {
        if(event == null)
            return;

        // The payment action is checked before the switch and returns early, so it never reaches
        // the review or update cases.
        if(StringUtils.isEqual("9e9b97af74feb9c961e86931f93c2759", event.mEventAction)) {
            // The payment payload is the event string, parsed as the pay manager's PayRequest.
            SdkManager.getPayManager().payOrderJson(event.getString());
            return;
        }

        switch (event.mEventAction) {
            case "d25151f1748d564d1bf0f9ad8918980b":
                String updateType = event.getString();
                // The string is read now, while the event is in hand, because the task runs later.
                // A send without an argument carries no type: the remote value decides.
                SdkManager.getTaskRunner().execute(() -> startAppUpdate(updateType == null ? "" : updateType));
                break;
            // Both actions lead to the same review request.
            case "31f1aaad1c3a570f008937ee8afdbb22":
            case "8556911d00c5e8c022d79ab0b34abb1a":
                SdkManager.getTaskRunner().execute(() -> gotoReview());
                break;
        }
    }

    private void gotoReview() {
        // A review needs a live activity; without one it logs an error and does nothing.
        Activity activity = getActivity();
        if(activity == null) {
            DSNDebug.LogE("dsn_google_play_core","GotoReview activity is null");
            return;
        }

        if(reviewManager == null) {
            reviewManager = new ReviewHelper();
        }

        reviewManager.requestReview(activity);
        // The helper is dropped after each request, so every review call builds a fresh
        // ReviewHelper.
        reviewManager = null;
    }

    private void startAppUpdate(String updateType) {
        Activity activity = getActivity();
        if(activity == null) {
            DSNDebug.LogE("dsn_google_play_core","AppUpdate activity is null");
            return;
        }

        // With an empty type the remote config value decides, for example 1 or 2 starts an
        // immediate update while 0, a negative value or 3 starts none.
        if(updateType.isEmpty()) {
            String key = ParamKeys.appUpdateConfigKey;
            long updateVal = FirebaseAdapter.readLong(key);
            DSNDebug.LogD("dsn_google_play_core", key + "=" + updateVal);
            if (updateVal > 0L && updateVal != 3) {
                if (updateManager == null) {
                    updateManager = new UpdateManager();
                }
                updateManager.startImmediateUpdate(activity);
            }
        } else if (ParamKeys.updateTypeFlexible.equals(updateType)) { // 업데이트 체크
            if (updateManager == null) {
                updateManager = new UpdateManager();
            }
            updateManager.startFlexibleUpdate(activity);
            DSNDebug.LogD("dsn_google_play_core","updateFlexible");
        }
    }

    @Override
    protected void initActivity() {
        // Subscribing before the send below puts this object on the track to receive the update
        // action.
        SdkManager.getEventCenter().subscribe(EventTrack.GooglePlayCore, this);
        // The startup check reads remote config through FirebaseAdapter, so it is requested only
        // when the dsn_firebase adapter is registered. It sends no string, so startAppUpdate
        // receives an empty type.
        if (SdkManager.getAdapterManager().getAdapter("dsn_firebase") != null )
            SdkManager.getEventCenter().send(EventTrack.GooglePlayCore, "d25151f1748d564d1bf0f9ad8918980b");
    }

    /**
     * Google Play에서 열려는 경우. 어떤 경로로든 도달할 수 없는 경우, 브라우저를 시도함.
     */
    private void openPlayStoreInBrowser(Context target, String packageName) {
        try {
            // Last resort after both market intents fail; a failure here is logged as
            // storeOpenFailed.
            String url = "https://play.google.com/store/apps/details?id=" + packageName;
            //default browse
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed because target may be a non-activity Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            target.startActivity(intent);
            AnalyticsLogger.log("dsn_google_play_core", ParamKeys.storeOpened, "browser", 0);
        } catch(Exception e)  {
            DSNDebug.LogE("dsn_google_play_core", e);
            AnalyticsLogger.log("dsn_google_play_core", ParamKeys.storeOpenFailed, "", 0);
        }
    }

    /**
     * 구글 스토어를 열기 위한 함수.
     * packageName: 스토어의 앱을 열기 위한 패키지 명.
     * playStorePackage: Google Play Store 또는 Any, 기타 market 패키지 이름
     * - com.android.vending 해당 패키지가 포함된 경우 Google Store. 비어있는 경우 Any.
     */
    public void openMarket(Context target, String packageName, String playStorePackage) {
        // A null context or empty package name returns without opening anything or logging.
        if(target == null || StringUtils.isEmpty(packageName))
            return;

        Uri appUri = Uri.parse("market://details?id=" + packageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, appUri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An empty playStorePackage leaves the intent open to any app that handles market URIs.
        if(!StringUtils.isEmpty(playStorePackage)) {
            marketIntent.setPackage(playStorePackage);
        }

        try {
            target.startActivity(marketIntent);
            AnalyticsLogger.log("dsn_google_play_core", ParamKeys.storeOpened, "market_app", 0);
        } catch (Exception e) {
            try {
                // Retry with the package restriction cleared so any market app can take the URI;
                // the analytics label records which path succeeded.
                marketIntent.setPackage(null);
                target.startActivity(marketIntent);
                AnalyticsLogger.log("dsn_google_play_core", ParamKeys.storeOpened, "any_market", 0);
            } catch (Exception e1) {
                // No market app could take the intent, so the web store page is tried.
                openPlayStoreInBrowser(target, packageName);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the update flow uses activity results; before any update request there is no
        // manager and results are ignored.
        if (updateManager != null)
            updateManager.onActivityResult(requestCode, resultCode, intent);
    }

    public static DSNGooglePlayCoreMgr getInstance() {
        if (sInstance == null) {
            sInstance = new DSNGooglePlayCoreMgr();
            SdkManager.getAdapterManager().addAdapters("dsn_google_play_core", sInstance);
        }
        return sInstance;
    }

}
