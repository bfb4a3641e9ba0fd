/*
 * Base launcher activity that brings the SDK up in onCreate and exposes methods the game calls
 * through the JNI service. onCreate first hands this activity to the JNI service and calls
 * renderView. It then starts Firebase tracking with the remote config defaults and starts the
 * CyreLio tracker. initSdk is a separate call from the game. It requests consent, registers the
 * payment callback and starts ad mediation with this activity's listener.
 */
package com.evvevel.base;

import android.os.Bundle;

import app.cyrelio.CyreLioTracker;
import app.googlepay.GooglePayAdapter;
import app.googlepay.UnityPayCallback;

import cmp.ConsentManager;

import com.evvevel.activity.DSNActivityBase;
import com.evvevel.ad.DSNAdListener;
import com.evvevel.ad.data.DSNAdInfo;
import com.evvevel.applovin.core.DSNApplovinMaxMgr;
import com.evvevel.common.R;
import com.evvevel.service.DSNPushMessageToUnity;
import com.evvevel.service.JniService;
import com.evvevel.util.debug.DSNDebug;

import firebase.tracking.FirebaseEventTracker;

import sdk.SdkManager;

/**
 * The launcher activity: the game's activity extends it. It starts the SDK with the activity and
 * answers the JNI service's calls.
 */
public class BaseAppActivity extends DSNActivityBase {

    /** The game's ad listener: a finished rewarded view reaches the game. */
    private final DSNAdListener adListener = new DSNAdListener() {
        @Override
        public void onVideoAdReward(DSNAdInfo adInfo) {
            DSNPushMessageToUnity.OnVideoAdReward(adInfo);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JniService.init(this);
        renderView();
        // Analytics start with the app; the remote config list goes on to the game.
        FirebaseEventTracker.initialize(R.xml.remote_config_defaults, DSNPushMessageToUnity::sendDSNList);
        CyreLioTracker.Init();
    }

    /**
     * The game is up: the splash comes down.
     */
    public void hideLogo() {
        // Sent as empty message 1003 through the SDK handler, so the work runs from that handler's
        // queue rather than inside this call.
        SdkManager.getHandler().sendEmptyMessage(1003);
    }

    /**
     * The game asks the SDK to start its modules: consent first, then payments and ads.
     */
    public void initSdk() {
        // Consent is requested first, with code 0 and no callback, before payments and ad
        // mediation start.
        ConsentManager.request(0, null);
        GooglePayAdapter.register(new UnityPayCallback());
        DSNApplovinMaxMgr.Init(adListener);
    }

    /**
     * A custom call from the game; subclasses answer it.
     */
    public void onCustomMethod(String data) {
        DSNDebug.LogD("dsn_common", "onCustomMethod ", data);
    }
}
