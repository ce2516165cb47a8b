package com.alberio.editor.sunsetphotoframe.sunsetphotoeditor;

import com.google.firebase.messaging.FirebaseMessagingService;

import unnamed.r47;
import unnamed.v8;
import unnamed.y8;

public class NotificationService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(r47 remoteMessage) {
        // The superclass handler runs before the notification is built.
        super.onMessageReceived(remoteMessage);
        // The first value becomes the title and the second the message, following the parameter
        // order of showNotification.
        showNotification(remoteMessage.E().c(), remoteMessage.E().a());
    }

    public void showNotification(String title, String message) {

        v8.e mBuilder =
                new v8.e(this, "SunsetMessage");

        mBuilder.i(title);
        mBuilder.s(R.drawable.ic_snst_noti);
        mBuilder.e(true);
        mBuilder.h(message);

        // Invoca al gestor de notificaciones del sistema
        y8 mNotificationManager =
                y8.b(this);

        int mId = 999;
        // Construye el objeto Notification y lo pasa al notify() método del NotificationManager.
        mNotificationManager.d(mId, mBuilder.a());
    }
}
