/*
 * Parses the account part of the order response into public string fields that default to "", plus
 * a static pay type shared across the whole flow.
 */
package com.garvira.pay.model;

import org.json.JSONObject;

/**
 * 支付用户的账户信息，由下单应答生成（见 SessionManager.setOrder）。
 */
public class AccountInfo {
	// 本次支付的产品类型（订单的 pay_type），整个支付流程共用
	public static String payType;

	public String oidPartner = "";// 商户号
	public String oidUserNo = "";// 支付用户号
	public String balance = "";// 可用余额
	public String merchantFlag = "";// 1 为商户
	public String merchantType = "";// 商户类型
	public String payPwdFlag = "";// 0 未设置支付密码
	public String acctName = "";// 实名姓名
	public String idNo = "";// 实名证件号
	public String signType = "";// 签约类型 0/1/2
	/**
	 * True only when flag_skip_holder is exactly "1"; "0", any other value or a missing key gives
	 * false.
	 */
	public boolean skipHolderInfo;// 签约时不需要持卡人信息
	/**
	 * fromJson does not fill this or fixedIdNo, so they keep their empty default.
	 */
	public String fixedAcctName = "";// 订单指定的姓名
	public String fixedIdNo = "";// 订单指定的证件号

	public static AccountInfo fromJson(JSONObject json) {
		AccountInfo info = new AccountInfo();
		// optString returns "" for absent keys, so every string field of the result is non-null.
		info.oidPartner = json.optString("oid_partner");
		info.oidUserNo = json.optString("oid_userno");
		info.balance = json.optString("balance");
		info.merchantFlag = json.optString("flag_merchant");
		info.merchantType = json.optString("type_merchant");
		info.payPwdFlag = json.optString("flag_pay_pwd");
		info.acctName = json.optString("acct_name");
		info.idNo = json.optString("id_no");
		info.signType = json.optString("type_sign");
		info.skipHolderInfo = "1".equals(json.optString("flag_skip_holder"));
		return info;
	}
}
