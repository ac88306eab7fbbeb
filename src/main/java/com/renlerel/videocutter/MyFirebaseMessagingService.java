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

import b.h.b.j;
import b.h.b.l;

import c.e.d.u.t;

import com.renlerel.videostatus.cutter.whatsapp.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {



    @Override
    public void e(t remoteMessage) {
        // Does nothing unless P() is non-null. Its a, b and c fields are used as title, body and
        // picture URI.
        if (remoteMessage.P() != null) {
            Log.d("MyFirebaseMsgService", "From: " + remoteMessage.b.getString("from") + " data="+remoteMessage.O().size()+" body="+remoteMessage.P().b);
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.P().b + "image="+(remoteMessage.P().c!=null ?  Uri.parse(remoteMessage.P().c): null));


            String title = remoteMessage.P().a;
            String message = remoteMessage.P().b;

            Map<String, String> data = remoteMessage.O();
            Uri pictureUri = remoteMessage.P().c!=null ? Uri.parse(remoteMessage.P().c) : null;

            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            for (String s: data.keySet()) {
                Log.e("main", "data="+s+" : "+(data.get(s) != null ? data.get(s) : "NULL"));
                // Every data entry becomes a string extra for the splash screen, and a null value
                // is passed as the text "NULL".
                intent.putExtra(s, (data.get(s) != null ? data.get(s) : "NULL"));
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_ONE_SHOT: the pending intent can be used only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0
                    , intent, PendingIntent.FLAG_ONE_SHOT);

            String channelId = getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            l notificationBuilder = new l(getApplicationContext(), channelId);
            notificationBuilder.r.icon = R.mipmap.ic_launcher;
            notificationBuilder.e(title);
            notificationBuilder.d(message);
            notificationBuilder.c(true);
            notificationBuilder.g(defaultSoundUri);
            notificationBuilder.f = pendingIntent;

            if (pictureUri != null) {
                try {
                    // Picasso get() loads synchronously. On IOException the notification is still
                    // posted, just without the picture.
                    Bitmap rideBitmap = Picasso.with(getApplicationContext()).load(pictureUri.toString()).get();
                    j style = new j();
                    style.c = rideBitmap;
                    style.b = l.b(message);
                    notificationBuilder.h(style);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // From API 26 a notification must belong to a channel. Creating a channel whose id
            // already exists does not add another.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // The fixed id 0 means each message replaces the previous notification.
            notificationManager.notify(0, notificationBuilder.a());
        }
    }

    @Override
    public void g(String token) {
        Log.d("MyFirebaseMsgService", "Refreshed token");
        sendRegistrationToServer();
    }

    public final void sendRegistrationToServer() {
    }
}
