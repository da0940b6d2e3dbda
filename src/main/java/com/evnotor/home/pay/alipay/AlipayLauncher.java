/*
 * Starts an Alipay SDK payment for a prepared order string and reports the outcome through a
 * listener. AlipayLauncher keeps the order string and copies it into the AlipayTask that
 * createPayTask builds, so setOrderInfo must come before createPayTask; startPay on the launcher
 * does nothing until a task exists. AlipayTask runs the blocking SDK call on an AppExecutor
 * background thread. It then posts the result map to a Handler bound to the thread that built the
 * task, where the status is mapped to a code for the PayResultListener.
 */
package com.evnotor.home.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import online.bellenex.executor.AppExecutor;

/**
 * 支付宝支付的调用
 */
public class AlipayLauncher {

    private String orderInfo = "";

    private AlipayTask payTask;

    /**
     * Replaces any earlier task. The order string is copied at this moment, so later setOrderInfo
     * calls on the launcher do not reach the returned task.
     */
    public AlipayTask createPayTask(Activity activity) {
        payTask = new AlipayTask(activity);
        payTask.setOrderInfo(orderInfo);
        return payTask;
    }

    public AlipayLauncher setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
        return this;
    }

    public void startPay() {
        if (payTask != null)
            payTask.startPay();
    }

    public static class AlipayTask {

        private Activity activity;

        private String orderInfo = "";

        private static final int SDK_PAY_FLAG = 1000;

        private PayResultListener callback;

        public AlipayTask(Activity activity) {
            super();
            this.activity = activity;
        }

        public AlipayTask setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
            return this;
        }

        /**
         * A null or empty order string skips payment and shows a warning dialog whose button
         * finishes the activity.
         */
        public void startPay() {
            if(!"".equals(orderInfo) && orderInfo != null){
                // 订单
                final String info = getOrderInfo();

                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(activity);
                        // 调用支付接口，获取支付结果
                        Map<String, String> result = alipay.payV2(info, true);
                        // The result map rides in msg.obj, tagged with SDK_PAY_FLAG, so
                        // handleMessage can recognise it and cast it back to a Map.
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        // Posting through the handler moves delivery from the executor thread back
                        // to the thread that created this task, so the listener may touch UI.
                        handler.sendMessage(msg);
                    }
                };
                // 在后台线程中执行支付
                AppExecutor.getInstance().execute(payRunnable);
            }else {
                new AlertDialog.Builder(activity).setTitle("警告").setMessage("需要用户账单信息")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                activity.finish();
                            }
                        }).show();
            }

        }

        /**
         * Built during construction of the task with the no-argument Handler constructor, so it
         * binds to the constructing thread's Looper; an AlipayTask therefore has to be created on
         * a thread that has one.
         */
        @SuppressLint("HandlerLeak")
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        PayResultParser parser = new PayResultParser((Map<String, String>) msg.obj);
                        parser.getResult();
                        String resultStatus = parser.getResultStatus();

                        // Only "9000" and "8000" get their own codes. Every other status,
                        // including null, is reported as 0 with the failure text. With no listener
                        // set, the result is dropped.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            if (callback != null)
                                callback.onResult(9000, "9000", "支付成功");
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            if (callback != null)
                                callback.onResult(8000, "8000", "支付结果确认中");
                        } else {
                            if (callback != null)
                                callback.onResult(0, "0", "支付失败");
                            // 判断resultStatus 为非"9000"则代表可能支付失败

                        }
                        break;
                    }
                }
            }
        };

        /**
         * Must be set before the SDK result is delivered; a listener that is still null at that
         * point means the result is silently lost.
         */
        public void setCallback(PayResultListener callback) {
            this.callback = callback;
        }

        public String getOrderInfo() {
            return orderInfo;
        }

        public interface PayResultListener {
            void onResult(int resultCode, String resultStatus, String resultInfo);
        }
    }

}
