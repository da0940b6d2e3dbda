// Stand-in for the hezi marketing SDK (com.hdhz.hezisdk, a closed SDK, not served; its campaign service
// cannot be had here): the view a campaign shows.
package com.hdhz.hezisdk.views;

import android.content.Context;
import android.widget.FrameLayout;

public class HzSDKTriggerView extends FrameLayout {

    public HzSDKTriggerView(Context context) {
        super(context);
    }
}
