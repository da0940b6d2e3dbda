/*
 * Narrows PayPwdTask to a bound-card payment: it passes "pay/card" and 2 to the base task and adds
 * the card to the next page's intent under "bankcard".
 */
package com.garvira.pay.activity;

import android.content.Context;
import android.content.Intent;

import com.garvira.pay.model.BankCard;

/**
 * 已绑定银行卡 + 支付密码支付：密码正确时服务器发出短信验证码，转到短信页确认；
 * 密码错误等失败显示结果页。
 */
class PayBankCardTask extends PayPwdTask {
    final BankCard card;

    PayBankCardTask(PayPwdActivity activity, Context context, int msgResId, BankCard card, String pwd) {
        super(activity, context, msgResId, "pay/card", 2, pwd);
        this.card = card;
    }

    @Override
    void putExtras(Intent intent) {
        intent.putExtra("bankcard", card);
    }
}
