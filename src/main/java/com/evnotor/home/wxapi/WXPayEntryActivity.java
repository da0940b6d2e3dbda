/*
 * Receives payment-result callbacks and forwards the outcome to PersonalPurseActivity. onCreate
 * and onNewIntent both pass the current intent to the IWXAPI handle, which calls onResp. For pay
 * results, errCode 0 sends result 0 and logs an analytics event built from the fee in AppPrefs;
 * any other errCode sends result 1. Both outcomes are tagged with platfrom "wx", and the activity
 * then finishes. onResume and onPause bracket a page-timing session.
 */
package com.evnotor.home.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evnotor.home.pay.PersonalPurseActivity;
import com.evnotor.home.utils.AppPrefs;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent in step with the newest callback when this activity instance
		// is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent;
		// 5: 微信支付结果
		if (resp.getType() == 5) {
			if (resp.errCode == 0) {
//				支付成功
				intent = new Intent(getApplicationContext(), PersonalPurseActivity.class);
				intent.putExtra("result", 0);
				intent.putExtra("platfrom", "wx");
				// NEW_TASK is required because the launch goes through the application context
				// rather than an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
				// The event name is "wxpay" followed by the stored fee, so each fee value produces
				// its own event name.
				MobclickAgent.onEvent(this, "wxpay" +AppPrefs.getTotalFee());
			}else {
//				支付失败
				intent = new Intent(getApplicationContext(), PersonalPurseActivity.class);
				intent.putExtra("result", 1);
				intent.putExtra("platfrom", "wx");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
			}
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("wxpay");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("wxpay");
	}
}
