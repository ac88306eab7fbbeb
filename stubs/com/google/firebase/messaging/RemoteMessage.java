// Stand-in for Firebase Cloud Messaging's message (firebase-messaging), built from a Bundle of its
// fields: "from", "notification.title", "notification.body" and "notification.image" (the
// notification is present when any of these three is), and every other key as data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String NOTIFICATION = "notification.";

    private final String from;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        from = bundle.getString("from");
        for (String key : bundle.keySet()) {
            // Every key except from and the notification.* keys becomes data here; the SDK also
            // keeps its reserved google. and gcm. keys out of data.
            if (!key.equals("from") && !key.startsWith(NOTIFICATION)) data.put(key, bundle.getString(key));
        }
        Notification fields = new Notification(bundle.getString(NOTIFICATION + "title"),
                bundle.getString(NOTIFICATION + "body"), bundle.getString(NOTIFICATION + "image"));
        boolean empty = fields.title == null && fields.body == null && fields.imageUrl == null;
        notification = empty ? null : fields;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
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
