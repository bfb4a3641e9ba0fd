/*
 * Sends one fixed action to the GooglePlayCore track of the SDK event bus.
 */
package sdk;

import notification.EventTrack;

/**
 * Answers the game's success event: it asks Play Core for a review.
 */
public class EventCallback {

    public void onSuccessEvent() {
        SdkManager.getEventBus().send(EventTrack.GooglePlayCore, "31f1aaad1c3a570f008937ee8afdbb22");
    }
}
