/*
 * Pairs an int type code with a BankCard; getCard returns null when the one-argument constructor
 * was used.
 */
package com.garvira.pay.bankcard;

import com.garvira.pay.model.BankCard;

public class BankCardRef {
	private BankCard card;

	private int type;

	public BankCardRef(int type) {
		this.type = type;
	}

	public BankCardRef(int type, BankCard card) {
		this.type = type;
		this.card = card;
	}

	public BankCard getCard() {
		return card;
	}

	public int getType() {
		return type;
	}
}
