/*
 * Holds one row of the payment-method list as an immutable triple of a type constant, an icon
 * resource and a display name.
 */
package com.garvira.pay.bankcard;

/**
 * 支付方式列表的一项。
 */
public class PaymentItem {
	/**
	 * Type codes identify the method chosen; nothing in the constructor checks that a type is one
	 * of these four values.
	 */
	public static final int TYPE_BALANCE = 1;// 余额支付
	public static final int TYPE_QUICK = 2;// 已绑定银行卡
	public static final int TYPE_VIRTUAL = 3;// 网页支付
	public static final int TYPE_NEW_CARD = 4;// 使用新银行卡

	private final int type;
	private final int iconRes;
	private final String name;

	public PaymentItem(int type, int iconRes, String name) {
		this.type = type;
		this.iconRes = iconRes;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getName() {
		return name;
	}
}
