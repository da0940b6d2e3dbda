// Stand-in for the hezi marketing SDK (com.hdhz.hezisdk, a closed SDK, not served; its campaign service
// cannot be had here): the SDK's entry. It keeps its settings and records the events and
// share reports it is given; with no campaign service, no campaign is ever shown.
package com.hdhz.hezisdk;

import android.app.Activity;
import android.content.Context;

import com.hdhz.hezisdk.bean.HzSDKBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class HzSDKManager {

    private static final HzSDKManager INSTANCE = new HzSDKManager();

    private boolean debug;
    private String key;
    private Context context;
    private final List<HzSDKBean> events = new ArrayList<>();
    private final List<String> sharedTrackingIds = new ArrayList<>();

    private HzSDKManager() {
    }

    public static HzSDKManager getInstance() {
        return INSTANCE;
    }

    public HzSDKManager setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public HzSDKManager setKey(String key) {
        this.key = key;
        return this;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Sends an event (such as a login) that may start a campaign. */
    public synchronized void triggerEvent(Activity activity, HzSDKBean bean) {
        events.add(bean);
    }

    /** Reports that the campaign content with this tracking id was shared. */
    public synchronized void shareSuccess(Context context, String trackingId, Map<String, String> extraParams) {
        sharedTrackingIds.add(trackingId);
    }

    public synchronized List<HzSDKBean> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized List<String> getSharedTrackingIds() {
        return new ArrayList<>(sharedTrackingIds);
    }
}
