// Stand-in for the hezi marketing SDK (com.hdhz.hezisdk, a closed SDK, not served; its campaign service
// cannot be had here): what a campaign tells the app.
package com.hdhz.hezisdk.listener;

import android.content.Context;

import com.hdhz.hezisdk.views.HzSDKTriggerView;

public interface HzSDKListener {

    /** The campaign asks the app to share this content. */
    void onShare(Context context, String activityLink, String itemTitle, String itemContent, String picUrl, String trackingId);

    void onShow();

    void onDismiss();

    void onError(String message);

    /** A campaign was or was not found for the event; true when the app shows the view itself. */
    boolean onTrigger(boolean triggered, HzSDKTriggerView view);

    /** The campaign opens a link; true when the app has handled it. */
    boolean onOpenLink(Context context, String link);
}
