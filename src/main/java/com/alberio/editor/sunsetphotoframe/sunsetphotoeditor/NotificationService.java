package com.alberio.editor.sunsetphotoframe.sunsetphotoeditor;

import com.google.firebase.messaging.FirebaseMessagingService;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.RemoteMessage;

public class NotificationService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The superclass handler runs before the notification is built.
        super.onMessageReceived(remoteMessage);
        // The first value becomes the title and the second the message, following the parameter
        // order of showNotification.
        showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
    }

    public void showNotification(String title, String message) {

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, "SunsetMessage");

        mBuilder.setContentTitle(title);
        mBuilder.setSmallIcon(R.drawable.ic_snst_noti);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentText(message);

        // Invoca al gestor de notificaciones del sistema
        NotificationManagerCompat mNotificationManager =
                NotificationManagerCompat.from(this);
        // From API 26 a notification shows only on a channel that exists.
        mNotificationManager.createNotificationChannel(new NotificationChannelCompat.Builder(
                "SunsetMessage", NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("SunsetMessage").build());

        int mId = 999;
        // Construye el objeto Notification y lo pasa al notify() método del NotificationManager.
        mNotificationManager.notify(mId, mBuilder.build());
    }
}
