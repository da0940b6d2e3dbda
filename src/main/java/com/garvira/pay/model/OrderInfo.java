/*
 * Holds the merchant's order fields and the payment result together as plain properties.
 */
package com.garvira.pay.model;

/**
 * 商户传入的订单，以及本次支付的结果。
 */
public class OrderInfo {
	/**
	 * Fields start as null rather than "" and are set without checks, so readers must handle null
	 * for anything not yet set.
	 */
	private String orderNo;
	private String orderDate;
	private String sign;
	private String signType;
	private String partnerOid;
	private String moneyOrder;
	private String goodsName;
	private String payType;
	private String wechatAppId;
	private String securedPartner;
	private String colUserId;
	private String colOidPartner;
	private String userName;
	private String idCard;
	private String availableBalance;
	/**
	 * Written after payment through setResultStatus and setResultMessage, next to the order input
	 * fields.
	 */
	private String resultStatus;
	private String resultMessage;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getPartnerOid() {
		return partnerOid;
	}

	public void setPartnerOid(String partnerOid) {
		this.partnerOid = partnerOid;
	}

	public String getMoneyOrder() {
		return moneyOrder;
	}

	public void setMoneyOrder(String moneyOrder) {
		this.moneyOrder = moneyOrder;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setWechatAppId(String wechatAppId) {
		this.wechatAppId = wechatAppId;
	}

	public void setSecuredPartner(String securedPartner) {
		this.securedPartner = securedPartner;
	}

	public void setColUserId(String colUserId) {
		this.colUserId = colUserId;
	}

	public void setColOidPartner(String colOidPartner) {
		this.colOidPartner = colOidPartner;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	/** 账户可用余额，下单应答到达后由 SessionManager 写入。 */
	public String getAvailableBalance() {
		return availableBalance;
	}

	public void setAvailableBalance(String availableBalance) {
		this.availableBalance = availableBalance;
	}

	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
}
