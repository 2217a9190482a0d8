// Stand-in for Huawei's HMS Push SDK (not served): a push message, its data (as a map and as JSON text) and its
// notification part.
package com.huawei.hms.push;

import android.net.Uri;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> dataOfMap;
    private final String data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> dataOfMap, String data, Notification notification) {
        this.dataOfMap = dataOfMap;
        this.data = data;
        this.notification = notification;
    }

    public Map<String, String> getDataOfMap() {
        return dataOfMap;
    }

    public String getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final Uri imageUrl;

        public Notification(String title, String body, Uri imageUrl) {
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

        public Uri getImageUrl() {
            return imageUrl;
        }
    }
}
