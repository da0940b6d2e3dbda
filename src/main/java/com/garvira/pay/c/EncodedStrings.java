/*
 * Holds a single OrderInfo in a static field that all pages share. The field is created eagerly,
 * so it is not null unless someone assigns it.
 */
package com.garvira.pay.c;

import com.garvira.pay.model.OrderInfo;

/**
 * 当前支付的订单（PayLauncher 保存，各页面读取）。
 */
public class EncodedStrings {
	public static OrderInfo order = new OrderInfo();
}
