/*
 * Holds the bank details found by a card BIN lookup as mutable fields with setters; the card
 * length is an int here, while BankCard keeps it as a string.
 */
package com.garvira.pay.model;

/**
 * 卡 BIN 查询得到的银行信息。
 */
public class BankItem {
	private String bankCode;
	private String bankName;
	private String cardType;
	private int cardLength;

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public int getCardLength() {
		return cardLength;
	}

	public void setCardLength(int cardLength) {
		this.cardLength = cardLength;
	}
}
