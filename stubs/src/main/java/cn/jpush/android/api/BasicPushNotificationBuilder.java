// Stand-in for JPush (cn.jpush.android.api, not served; a push service cannot be had here): how a push notification is shown.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    /** Notification.DEFAULT_* flags for the sound, lights and vibration. */
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
