/*
 * Intercepts action strings carrying a fixed hdhz marker, reads activityKey from their query
 * string, routes the user through sign-in and then fires a LOGIN event at the hezi SDK with that
 * key as JSON. handleAction stores the key in a static field that launchHzSdk reads later, so a
 * direct launchHzSdk call sends whatever key the last handled action left. Share callbacks from
 * the SDK become a SharePopup on the calling activity.
 */
package com.evnotor.home.utils;

import android.app.Activity;
import android.content.Context;

import com.hdhz.hezisdk.enums.HzSDKEventType;
import com.hdhz.hezisdk.views.HzSDKTriggerView;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.entity.share.ShareEntity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.popup.SharePopup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理带 activityKey 的跳转链接
 */
public class HzActionHandler {
    private static final String ACTION_PREFIX = "action=hdhz&activityKey=";
    /**
     * Written by handleAction and read by launchHzSdk.
     */
    private static String activityKey = "";

    //拦截带 activityKey 的链接
    public static boolean handleAction(Activity activity, String action, boolean needSkip) {
        // action must not be null; a match returns true so the caller treats the link as consumed,
        // any other string returns false untouched.
        if (action.contains(ACTION_PREFIX)){
            Map<String, String> params = parseQuery(action);
            String key = params.get("activityKey");
            HzActionHandler.activityKey = key;
            if (needSkip) {
                MainActivity.start((Context) activity);
            }
            SignInActivity.startWithCallback(activity, ()->{
                launchLogin(activity);
            });
            return true;
        }
        return false;
    }

    private static void launchLogin(Activity activity){
        // The stored phone number is sent as both mobile and username.
        launchHzSdk(activity, AppPrefs.getTel(), AppPrefs.getTel());
    }

    public static void launchHzSdk(Activity activity, String tel, String username) {
        com.hdhz.hezisdk.bean.HzSDKBean bean = new com.hdhz.hezisdk.bean.HzSDKBean();
        bean.setEventType(HzSDKEventType.LOGIN.getType());
        bean.setMobile(tel);
        bean.setUsername(username);
        HashMap<String, String> extraParams = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("activityKey",activityKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = json.toString();
        // The SDK gets the key as a JSON string under extra_params, for example
        // {"activityKey":"abc"}.
        extraParams.put("extra_params",content);
        bean.setExtraParams(extraParams);
        bean.setListener(new com.hdhz.hezisdk.listener.HzSDKListener() {
            //收到分享内容后弹出分享框
            @Override
            public void onShare(Context context, String activityLink, String itemTitle, String itemContent, String picUrl, String trackingId) {
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.picUrl = picUrl;
                shareEntity.linkUrl = activityLink;
                shareEntity.title = itemTitle;
                shareEntity.introduction = itemContent;
                shareEntity.thumbnail = picUrl;
                // picUrl fills both picture and thumbnail; the cast needs the SDK to pass an
                // Activity context.
                showSharePopup((Activity)context, shareEntity, trackingId);
            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onError(String s) {

            }

            @Override
            public boolean onTrigger(boolean b, HzSDKTriggerView hzSDKTriggerView) {
                return false;
            }

            @Override
            public void onShow() {

            }

            @Override
            public boolean onOpenLink(Context context, String s) {
                return true;
            }
        });
        com.hdhz.hezisdk.HzSDKManager.getInstance().triggerEvent(activity, bean);
    }

    public static Map<String, String> parseQuery(String action) {
        Map<String, String> paramMap = new HashMap<>();
        String query = extractQuery(action);
        if (query == null) return paramMap;
        String[] params = query.split("[&]");
        for (String param : params) {
            String[] ps = param.split("[=]");
            // Only the text up to a second '=' is kept, so "k=a=b" maps k to a; a bare "flag" or
            // "flag=" maps to an empty string, and empty pieces from "&&" are skipped.
            if(ps.length > 1) {
                paramMap.put(ps[0],ps[1]);
            }else if(!ps[0].isEmpty()) {
                paramMap.put(ps[0],"");
            }
        }
        return paramMap;
    }

    private static String extractQuery(String action) {
        action = action.trim();
        String[] split = action.split("[?]");
        String query = null;
        // Returns null when there is no '?' or nothing follows it ("x?" splits to one element);
        // text after a second '?' is dropped.
        if (action.length() > 1 && split.length > 1 && split[1] != null) {
            query = split[1];
        }
        return query;
    }

    private static void showSharePopup(Activity activity, ShareEntity shareEntity, String trackingId){
        // The popup is anchored at whichever view holds focus in the activity.
        SharePopup.create(activity).setShareEntity(shareEntity)
                .enableReport()
                .setTrackingId(trackingId)
                .buildShareContent()
                .sizeToScreen()
                .showAt(activity.getCurrentFocus());
    }
}
