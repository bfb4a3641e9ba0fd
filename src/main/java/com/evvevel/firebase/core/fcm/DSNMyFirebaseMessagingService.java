/*
 * Receives Firebase Cloud Messaging callbacks. For each incoming message it logs the sender and
 * data payload, then posts a receive event on the FirebaseEvent track through the SDK event
 * center. A refreshed registration token is logged and passed to sendRegistrationToServer.
 */
package com.evvevel.firebase.core.fcm;

import com.evvevel.util.DSNBundle;
import com.evvevel.util.debug.DSNDebug;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.analytics.ParamKeys;

import sdk.SdkManager;

import notification.EventTrack;

public class DSNMyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * remote message 받았을때
     * notification message 또는 data message
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        DSNDebug.LogD("dsn_fcm","Service From: " + remoteMessage.getFrom());
        DSNDebug.LogD("dsn_fcm","Message data payload: " + remoteMessage.getData());

        // The event is sent for every message, whether it carries a notification, data or both.
        // The bundle holds only a fixed key/value pair, not the message contents.
        DSNBundle bundle = DSNBundle.createWith(ParamKeys.fcmReceiveKey, ParamKeys.fcmReceiveValue);
        SdkManager.getEventCenter().sendBundle(EventTrack.FirebaseEvent, "dsn_fcm", bundle);

        // getNotification is null for data-only messages, so the body is logged only when a
        // notification is present.
        if (remoteMessage.getNotification() != null) {
            DSNDebug.LogD("dsn_fcm","Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * 토큰이 업데이트가 되었을때 호출 된다.
     */
    @Override
    public void onNewToken(String token) {
        DSNDebug.LogD("dsn_fcm","Refreshed token");
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
    }

}
