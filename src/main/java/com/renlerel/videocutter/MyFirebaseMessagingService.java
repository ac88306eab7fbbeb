/*
 * Turns each incoming push message that carries a notification payload into a local notification
 * that opens SplashActivity, passing the data payload along as string extras. If the payload gives
 * an image URL, the picture is downloaded with Picasso on the calling thread and shown in
 * big-picture style. A token refresh only logs and calls sendRegistrationToServer.
 */
package com.renlerel.videocutter;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.renlerel.videostatus.cutter.whatsapp.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {



    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Does nothing unless getNotification() is non-null. Its title, body and image URL give the
        // notification's title, text and picture.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom() + " data="+remoteMessage.getData().size()+" body="+remoteMessage.getNotification().getBody());
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody() + "image="+(remoteMessage.getNotification().getImageUrl()!=null ?  Uri.parse(remoteMessage.getNotification().getImageUrl()): null));


            String title = remoteMessage.getNotification().getTitle();
            String message = remoteMessage.getNotification().getBody();

            Map<String, String> data = remoteMessage.getData();
            // A null image URL means no picture; otherwise the URL is parsed here and fetched
            // below.
            Uri pictureUri = remoteMessage.getNotification().getImageUrl()!=null ? Uri.parse(remoteMessage.getNotification().getImageUrl()) : null;

            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            // Each data entry becomes an extra under the same key, and a null value is stored as
            // the text "NULL".
            for (String s: data.keySet()) {
                Log.e("main", "data="+s+" : "+(data.get(s) != null ? data.get(s) : "NULL"));
                intent.putExtra(s, (data.get(s) != null ? data.get(s) : "NULL"));
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Every message uses request code 0, and FLAG_ONE_SHOT lets this pending intent be
            // sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0
                    , intent, PendingIntent.FLAG_ONE_SHOT);

            // The same channel id is used for the builder and for the channel created below, so
            // both refer to one channel.
            String channelId = getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(message);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);

            if (pictureUri != null) {
                try {
                    // Picasso's get() loads synchronously and blocks until the image arrives or
                    // fails; an IOException leaves the plain text style in place.
                    Bitmap picture = Picasso.with(getApplicationContext()).load(pictureUri.toString()).get();
                    NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                    style.bigPicture(picture);
                    style.setSummaryText(message);
                    notificationBuilder.setStyle(style);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from API 26; creating one with an id that already exists does
            // not add a second channel, so this can run for every message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // The id is always 0, so each new notification replaces the previous one instead of
            // being added beside it.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d("MyFirebaseMsgService", "Refreshed token");
        sendRegistrationToServer();
    }

    public final void sendRegistrationToServer() {
    }
}
