// Stand-in for Umeng share (com.umeng.socialize, not served; a share service cannot be had here): the activity that WeChat answers a share or login to
// (the app's wxapi.WXEntryActivity extends it).
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
