/*
 * A text view showing SDK runtime facts. refresh rebuilds the whole text each time from DeviceInfo
 * and the adapter manager, and a click hides the view through the activity delegate.
 */
package com.evvevel.view.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.util.DeviceInfo;

import sdk.SdkManager;

/**
 * Shows what the SDK runs with: the app's version and channel, the device id and the registered
 * adapters. A tap hides it.
 */
public class DSNDebugView extends TextView {

    public DSNDebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> SdkManager.getActivityDelegate().setDebugViewVisible(false));
    }

    public void refresh() {
        StringBuilder text = new StringBuilder()
                .append("version: ").append(DeviceInfo.getVersionCode())
                .append("\nchannel: ").append(DeviceInfo.getChannel())
                .append("\ndevice id: ").append(DeviceInfo.getDeviceId())
                .append("\nadapters:");
        // One indented line per registered adapter key, in the map's iteration order; with no
        // adapters only the heading remains.
        for (Object name : SdkManager.getAdapterManager().getAdapters().keySet()) {
            text.append("\n  ").append(name);
        }
        setText(text);
    }
}
