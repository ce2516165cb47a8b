/*
 * Checks that one incoming push message makes the service post notification 999. Its title and
 * text must come from the message, its small icon and channel from the app. The channel it names
 * must also exist in the notification manager.
 */
package com.alberio.editor.sunsetphotoframe.sunsetphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    @Test
    public void messagePostsNotification999OnAnExistingChannel() {
        // Builds the service and runs its onCreate, as the system would before delivering a
        // message.
        NotificationService service = Robolectric.setupService(NotificationService.class);
        service.onMessageReceived(new RemoteMessage("Sunset", "New frames"));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when nothing was posted under this id, which would make the next line fail
        // with NullPointerException.
        Notification notification = shadowOf(manager).getNotification(999);
        assertEquals("Sunset", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New frames", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_snst_noti, notification.getSmallIcon().getResId());
        assertEquals("SunsetMessage", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("SunsetMessage"));
    }
}
