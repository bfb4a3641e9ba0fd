/*
 * Dispatches handler messages by their what code. Startup and timer codes go to the adapter
 * manager, and 1002 and 1003 toggle the splash. Code 1004 shows or tracks a queued ad param, while
 * 6401 and 6602/6603 go to the push and pay adapters. Every other code goes to the game's message
 * listener, and codes in the ad ranges also go to an ad adapter.
 */
package app.activity;

import android.os.BaseBundle;
import android.os.Message;

import com.evvevel.ad.base.DSNAdBase;
import com.evvevel.ad.data.DSNAdParam;

import com.evvevel.adapter.SdkAdapter;

import sdk.SdkManager;

import notification.EventTrack;

public abstract class MessageHandlerActivity extends BaseActivityDelegate {

    public void myHandleMessage(Message msg) {
        switch(msg.what) {
            case 1000:
                SdkManager.getAdapterManager().onLaunchFinished();
                break;
            case 1008:
                SdkManager.getConfig().findConfigErrorLog();
                break;
            case 6000:
                break;
            case 1002:
                setSplashVisible(true);
                break;
            case 1003:
                setSplashVisible(false);
                break;

            case 1004:
                // This is the param that requestAd posted; it is recycled below on every path, so
                // the sender must not use it again.
                DSNAdParam param = (DSNAdParam)msg.obj;
                // Type 15 is only tracked here and is not shown; other types are shown, and a
                // failure schedules splash hiding through onAdDelay(500).
                if (param.mType == 15) {
                    // 好感广告特殊处理
                    SdkManager.getTracker().sendWithArg(EventTrack.StarFavorSplash, "c289c7cd1fcf88854c1a3347c31e53c7", null);
                } else {
                    if (!SdkManager.getAdManager().showConfigAd(param)) onAdDelay(500);
                }
                // Clearing obj before Recycle keeps the message from holding the recycled param.
                msg.obj = null;
                param.Recycle();
                break;

            case 6100:
                SdkManager.getAdapterManager().onDelayTimer();
                break;

            case 6401:
                SdkAdapter googleFcmAdapter = SdkManager.getAdapterManager().getAdapter("dsn_fcm");
                if (googleFcmAdapter != null) {
                    googleFcmAdapter.handlePushData(true);
                }
                break;

            case 6602:
            case 6603:
                SdkAdapter paymentAdapter = SdkManager.getAdapterManager().getPayAdapter();
                if (paymentAdapter != null) {
                    paymentAdapter.myHandleMessage(msg);
                }
                break;

            default:
                // The game's listener sees every code not handled above, ad codes included, before
                // any ad adapter does.
                if (messageListener != null)
                    messageListener.onMessage(msg);

                // Codes 190000 to 199999 and 8003 count as ad messages. The bundle's Type chooses
                // the adapter: 201 to 204 go to the separate adapter named below, any other value
                // to dsn_ad.
                if((msg.what >= 190000 && msg.what < 200000) || msg.what == 8003) {
                    String adapterName;
                    BaseBundle bundleData = msg.getData();
                    if(bundleData != null) {
                        int odeeoType = bundleData.getInt("Type");
                        if(odeeoType >= 201 && odeeoType <= 204) {
                            adapterName = "dsn_odeeo";
                        } else {
                            adapterName = "dsn_ad";
                        }
                        DSNAdBase adBase = SdkManager.getAdapterManager().getAdBase(adapterName);
                        if(adBase != null)
                            adBase.myHandleMessage(msg);
                    }
                }

                break;
        }

    }

}
