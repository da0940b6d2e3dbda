/*
 * Carries a bound card parsed from JSON, and can be passed between components as a Parcelable.
 */
package com.garvira.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 已绑定的银行卡；cardNo 只有卡号后四位。
 */
public class BankCard implements Parcelable {
	public String bankName = "";
	public String bankCode = "";
	public String cardNo = "";// 卡号后四位
	public String cardType = "";// 0 借记卡，1 信用卡
	public String cardLength = "";
	public String cvv2 = "";
	public String noAgree = "";// 签约协议号
	public String bindMob = "";// 预留手机号
	public String valiDate = "";// 信用卡有效期

	public BankCard() {
	}

	/**
	 * Missing keys become "" through optString, so no field of the result is null.
	 */
	public static BankCard fromJson(JSONObject json) {
		BankCard card = new BankCard();
		card.bankName = json.optString("bank_name");
		card.bankCode = json.optString("bank_code");
		card.cardNo = json.optString("card_no");
		card.cardType = json.optString("card_type");
		card.cardLength = json.optString("card_length");
		card.cvv2 = json.optString("cvv2");
		card.noAgree = json.optString("no_agree");
		card.bindMob = json.optString("bind_mob");
		card.valiDate = json.optString("vali_date");
		return card;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
	 * field requires changing both methods together.
	 */
	protected BankCard(Parcel in) {
		bankName = in.readString();
		bankCode = in.readString();
		cardNo = in.readString();
		cardType = in.readString();
		cardLength = in.readString();
		cvv2 = in.readString();
		noAgree = in.readString();
		bindMob = in.readString();
		valiDate = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bankName);
		dest.writeString(bankCode);
		dest.writeString(cardNo);
		dest.writeString(cardType);
		dest.writeString(cardLength);
		dest.writeString(cvv2);
		dest.writeString(noAgree);
		dest.writeString(bindMob);
		dest.writeString(valiDate);
	}

	@Override
	public int describeContents() {
		// Returns 0 because the card holds only strings and no file descriptors.
		return 0;
	}

	public static final Creator<BankCard> CREATOR = new Creator<BankCard>() {
		@Override
		public BankCard createFromParcel(Parcel in) {
			return new BankCard(in);
		}

		@Override
		public BankCard[] newArray(int size) {
			return new BankCard[size];
		}
	};
}
