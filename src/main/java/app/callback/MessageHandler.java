/*
 * Single callback taking each passed-on Message; what the codes mean is left to the implementer.
 */
package app.callback;

import android.os.Message;

/**
 * Receives the handler codes that the core does not handle itself.
 */
public interface MessageHandler {
    void onMessage(Message msg);
}
