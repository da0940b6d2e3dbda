// Stand-in for the hezi marketing SDK (com.hdhz.hezisdk, a closed SDK, not served; its campaign service
// cannot be had here): the SDK's entry. With no campaign service, no campaign is ever shown.
package com.hdhz.hezisdk;

import android.app.Activity;
import android.content.Context;

import com.hdhz.hezisdk.bean.HzSDKBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HzSDKManager {

    private static final HzSDKManager INSTANCE = new HzSDKManager();

    private HzSDKManager() {
    }

    public static HzSDKManager getInstance() {
        return INSTANCE;
    }

    public HzSDKManager setDebug(boolean debug) {
        return this;
    }

    public HzSDKManager setKey(String key) {
        return this;
    }

    public void init(Context context) {
    }

    /** The events sent, for a test to read. */
    public final List<HzSDKBean> events = new CopyOnWriteArrayList<>();

    /** Sends an event (such as a login) that may start a campaign. */
    public void triggerEvent(Activity activity, HzSDKBean bean) {
        events.add(bean);
    }

    /** Reports that the campaign content with this tracking id was shared. */
    public void shareSuccess(Context context, String trackingId, Map<String, String> extraParams) {
    }
}
