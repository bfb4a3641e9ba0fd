/*
 * Asks the registry for the pay channel and refreshes it, doing nothing while none is registered.
 */
package sdk;

import app.googlepay.PayChannel;

/**
 * The store of a channel without Play Core (channel 3): starting it brings the channel's pay
 * adapter up to date.
 */
public class StoreManager {

    public void start() {
        PayChannel channel = SdkManager.getAdapterManager().getPayAdapter();
        if (channel != null) {
            channel.refresh();
        }
    }
}
