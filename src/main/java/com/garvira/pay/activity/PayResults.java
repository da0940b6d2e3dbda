/*
 * Ends a payment request: both outcomes first store the response in SessionManager, then either
 * finish with RESULT_OK or open the result page.
 */
package com.garvira.pay.activity;

import android.app.Activity;

import com.garvira.pay.util.session.SessionManager;

import org.json.JSONObject;

/**
 * 支付请求的结局：成功时保存结果并逐级关闭支付页面（支付方式列表把结果交给商户）；
 * 失败时保存结果并显示结果页，由用户选择重新支付或返回。
 */
final class PayResults {

    static void paid(Activity activity, JSONObject response) {
        SessionManager.setPayResult(response);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    static void failed(BaseActivity activity, JSONObject response) {
        SessionManager.setPayResult(response);
        // A response without ret_msg passes an empty string to the result page.
        activity.startResultActivity(response.optString("ret_msg"));
    }
}
