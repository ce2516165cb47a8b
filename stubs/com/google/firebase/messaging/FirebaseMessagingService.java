// Stand-in for Firebase Messaging's FirebaseMessagingService; the message type is unnamed.r47 (RemoteMessage).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.r47;

public class FirebaseMessagingService extends Service {
    /** Called for each message that arrives. */
    public void onMessageReceived(r47 message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
