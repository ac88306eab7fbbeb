// Stand-in for Firebase Cloud Messaging's service (firebase-messaging), whose served package clashes
// with this project's own play-services files: the push service that hands messages and new tokens
// to the app. Delivery itself belongs to the push server and is not rebuilt.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Lacks the SDK's onDeletedMessages, onMessageSent and onSendError callbacks.
 */
public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
