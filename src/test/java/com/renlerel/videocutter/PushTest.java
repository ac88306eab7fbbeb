/*
 * Checks MyFirebaseMessagingService and SplashActivity. deliver() starts the service, passes a
 * RemoteMessage built from a Bundle on a separate thread, waits for it, and returns the
 * notification posted with id 0, or null if none was posted. message() builds the "notification.*"
 * keys that RemoteMessage reads as the visible payload, plus a "launch_url" data field. The splash
 * screen then turns that link into a view intent.
 */
package com.renlerel.videocutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Push notifications, and the link they carry to the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Notifications the service posts are read back from this manager's shadow.
     */
    NotificationManager manager = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    /** Delivers a message to the service off the main thread, as the push service does. */
    Notification deliver(Bundle fields) throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The message is delivered off the main thread because the service loads the picture
        // inside onMessageReceived.
        Thread delivery = new Thread(() -> service.onMessageReceived(new RemoteMessage(fields)));
        delivery.start();
        // The timeout bounds a stuck delivery; the test then fails on a missing notification
        // instead of hanging.
        delivery.join(30000);
        // Reads the notification posted with id 0; null means nothing was posted.
        return shadowOf(manager).getNotification(0);
    }

    Bundle message(String image) {
        Bundle fields = new Bundle();
        fields.putString("from", "sender");
        fields.putString("notification.title", "New status");
        fields.putString("notification.body", "Fresh parts");
        // The picture is given as a URL string; the tests pass file URLs so no network is needed.
        fields.putString("notification.image", image);
        // A data field, not part of the visible notification; it must reach the splash screen
        // through the tap intent.
        fields.putString("launch_url", "https://example.org/x");
        return fields;
    }

    @Test
    public void notificationWithPictureOpensSplashWithData() throws Exception {
        // Writes a real PNG to a temp folder so the picture URL loads and decodes.
        File png = new File(Files.createTempDirectory("push").toFile(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Notification notification = deliver(message("file://" + png.getAbsolutePath()));

        assertEquals("status_cutter_channel", notification.getChannelId());
        assertEquals("New status", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fresh parts", notification.extras.getString(Notification.EXTRA_TEXT));
        // The body also serves as the summary text of the picture style.
        assertEquals("Fresh parts", notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        // FLAG_AUTO_CANCEL removes the notification when it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The tap's PendingIntent wraps an intent for SplashActivity carrying launch_url.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://example.org/x", tap.getStringExtra("launch_url"));
    }

    @Test
    public void pictureThatFailsToLoadStillPosts() throws Exception {
        // A picture URL that cannot be read still posts the notification, just without
        // EXTRA_PICTURE.
        Notification notification = deliver(message("file:///nowhere/missing.png"));
        assertEquals("New status", notification.extras.getString(Notification.EXTRA_TITLE));
        assertFalse(notification.extras.containsKey(Notification.EXTRA_PICTURE));
    }

    @Test
    public void messageWithoutNotificationPostsNothing() throws Exception {
        Bundle fields = new Bundle();
        // Without "notification.*" keys the message has no notification payload, so nothing is
        // posted.
        fields.putString("launch_url", "https://example.org/x");
        assertNull(deliver(fields));
    }

    @Test
    public void splashOpensTheLinkAndFinishes() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("launch_url", "https://example.org/x");
        // The splash screen forwards launch_url as an ACTION_VIEW intent and finishes at once.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/x", view.getDataString());
        assertTrue(splash.isFinishing());
    }
}
