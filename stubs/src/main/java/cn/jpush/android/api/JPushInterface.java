// Stand-in for JPush (cn.jpush.android.api, not served; a push service cannot be had here): init gives this install a registration id, kept
// across starts; an alias set is kept and its callback answers success (0) on the main thread.
// A push arrives only when a test opens one (openNotification), as the SDK tells the app's receiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static String alias;
    private static Set<String> tags;
    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("registration_id")) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            prefs.edit().putString("registration_id", id).apply();
        }
    }

    /** Empty until init has run, as before the first registration. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("registration_id", "");
    }

    /** Nothing here stops push, so it never is. */
    public static boolean isPushStopped(Context context) {
        return false;
    }

    public static void resumePush(Context context) {
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
    }

    /** Sets this device's alias and tags; null leaves that part as it was, "" clears it. */
    public static void setAliasAndTags(Context context, final String newAlias, final Set<String> newTags,
                                       final TagAliasCallback callback) {
        if (newAlias != null) {
            alias = newAlias.isEmpty() ? null : newAlias;
        }
        if (newTags != null) {
            tags = newTags.isEmpty() ? null : new HashSet<>(newTags);
        }
        if (callback != null) {
            final String resultAlias = alias;
            final Set<String> resultTags = tags;
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, resultAlias, resultTags));
        }
    }

    /** The user opens a notification: the SDK broadcasts it, with its text and extras, to the app's receiver. */
    public static void openNotification(Context context, int notificationId, String alert, String extra) {
        context.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(context.getPackageName()).setPackage(context.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", notificationId)
                .putExtra("cn.jpush.android.ALERT", alert)
                .putExtra("cn.jpush.android.EXTRA", extra));
    }
}
