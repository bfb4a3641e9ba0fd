/*
 * A main-looper Handler that forwards every delivered message to the core's myHandleMessage, so
 * posted work runs on the UI thread. Its helper posts a message with a what code and a payload
 * after a delay in milliseconds.
 */
package sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.activity.MessageHandlerActivity;

/**
 * The SDK's main-thread handler: every message it gets goes to the core's myHandleMessage.
 */
public class SdkHandler extends Handler {

    private final MessageHandlerActivity core;

    public SdkHandler(MessageHandlerActivity core) {
        super(Looper.getMainLooper());
        this.core = core;
    }

    @Override
    public void handleMessage(Message msg) {
        core.myHandleMessage(msg);
    }

    public boolean sendMessageDelayed(int what, Object obj, long delayMillis) {
        return sendMessageDelayed(obtainMessage(what, obj), delayMillis);
    }
}
