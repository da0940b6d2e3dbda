package com.evnotor.home.widget;

/**
 * 空实现的 TextWatcher，只需覆写用到的回调（与支付库的同名类相同）。
 */
public class SimpleTextWatcher extends com.garvira.pay.util.SimpleTextWatcher {
}
