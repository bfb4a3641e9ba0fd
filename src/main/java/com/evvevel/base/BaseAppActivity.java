package com.evvevel.base;

import android.os.Bundle;

import com.evvevel.activity.DSNActivityBase;
import com.evvevel.service.JniService;
import com.evvevel.util.debug.DSNDebug;

import sdk.SdkManager;

/**
 * The launcher activity: the game's activity extends it. It starts the SDK with the activity and
 * answers the JNI service's calls.
 */
public class BaseAppActivity extends DSNActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JniService.init(this);
        renderView();
    }

    /**
     * The game is up: the splash comes down.
     */
    public void hideLogo() {
        SdkManager.getHandler().sendEmptyMessage(1003);
    }

    /**
     * The game asks the SDK to start its modules.
     */
    public void initSdk() {
    }

    /**
     * A custom call from the game; subclasses answer it.
     */
    public void onCustomMethod(String data) {
        DSNDebug.LogD("dsn_common", "onCustomMethod ", data);
    }
}
