// Stand-in for Firebase Cloud Messaging's message (firebase-messaging), built from a Bundle of its
// fields: "from", "notification.title", "notification.body" and "notification.image" (the
// notification is present when any of these three is), and every other key as data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String NOTIFICATION = "notification.";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (!key.equals("from") && !key.startsWith(NOTIFICATION)) data.put(key, bundle.getString(key));
        }
        return data;
    }

    public Notification getNotification() {
        Notification notification = new Notification(bundle.getString(NOTIFICATION + "title"),
                bundle.getString(NOTIFICATION + "body"), bundle.getString(NOTIFICATION + "image"));
        boolean empty = notification.title == null && notification.body == null && notification.imageUrl == null;
        return empty ? null : notification;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String imageUrl;

        Notification(String title, String body, String imageUrl) {
            this.title = title;
            this.body = body;
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
