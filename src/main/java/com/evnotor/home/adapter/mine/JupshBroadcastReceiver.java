/*
 * Receives push-service broadcasts and routes them by intent action. Custom messages have their
 * JSON extra handed to ExtrasStore, and the extra's "sendTime" is saved in shared preferences.
 * Notification alerts are saved in a separate preferences file. Opening a notification starts
 * MessageAndImActivity with the push extras. Connection changes and unknown actions are only
 * logged.
 */
package com.evnotor.home.adapter.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.evnotor.home.mine.message.MessageAndImActivity;

import java.util.Iterator;

import online.bellenex.ExtrasStore;

import org.json.JSONException;
import org.json.JSONObject;

public class JupshBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    private String messageType;
    /**
     * Reassigned by each handler to the preferences file it writes, so it holds whichever file was
     * used last.
     */
    private SharedPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
            // Every branch compares the action by string equality, and only the first match runs.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                getBundleData(bundle);
                handleMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                handleNotification(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                // A receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to
                // start one. CLEAR_TOP reuses an existing MessageAndImActivity in the task and
                // drops activities above it.
                Intent notifyIntent = new Intent(context, MessageAndImActivity.class);
                notifyIntent.putExtras(bundle);
                notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(notifyIntent);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                // 富媒体回调，不做处理
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
    }


    /**
     * 处理推送消息
     */
    private void handleMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.EXTRA");
        prefs = context.getSharedPreferences("msg_extra", Context.MODE_PRIVATE);
        // The raw extra string goes to ExtrasStore before any parsing, so it is stored even when
        // it is not valid JSON.
        ExtrasStore.addExtra(context,message);
        Log.i(TAG + "+=========",message);
        getBundleData(bundle);
        // Parsing is tried only for a non-empty extra. If "sendTime" or "type" is missing,
        // getString throws, and nothing is written to preferences.
        if (!"".equals(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                String messageCount = jsonObject.getString("sendTime");
                messageType = jsonObject.getString("type");
                // commit() writes synchronously, and each message overwrites the previous "extra"
                // value in "msg_extra".
                prefs.edit().putString("extra", messageCount).commit();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds a readable dump of the bundle, one "\nkey:K, value:V" line per key. Each key is read
     * with the getter that matches its type: int for the notification id, boolean for the
     * connection flag, string for all others.
     */
    private static String getBundleData(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                //通知栏的ID
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                //自定义key-value
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    //这里我做了json格式解析
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // Each JSON field becomes its own line. For example, {"type":"bill"}
                        // yields "\nkey:cn.jpush.android.EXTRA, value: [type - bill]".
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed extra logs an error, and the dump continues with the remaining
                    // bundle keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    //公告
    private void handleNotification(Context context, Bundle bundle) {
        // Reads 0 if the bundle has no notification id.
        int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
        String notification = bundle.getString("cn.jpush.android.ALERT");
        Log.i(TAG, notification + "");
        prefs = context.getSharedPreferences("notify", Context.MODE_PRIVATE);
        // Only the latest alert text is kept, because each notification overwrites the "notify"
        // key.
        prefs.edit().putString("notify", notification).commit();
    }

}
