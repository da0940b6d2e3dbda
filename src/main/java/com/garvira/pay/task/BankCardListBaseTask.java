/*
 * Fetches the user's bound cards from "bankcards" and turns card_list into BankCard objects before
 * calling the list-typed onSuccess.
 */
package com.garvira.pay.task;

import android.content.Context;

import com.garvira.pay.model.BankCard;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 查询用户已绑定的银行卡，应答的 card_list 解析为 BankCard 列表后交给 onSuccess(ArrayList)。
 */
public class BankCardListBaseTask extends SdkTask {

	public BankCardListBaseTask(Context context, int msgResId) {
		super(context, msgResId, "bankcards");
	}

	@Override
	public final void onSuccess(JSONObject response) {
		ArrayList<BankCard> cards = new ArrayList<BankCard>();
		JSONArray list = response.optJSONArray("card_list");
		// A missing card_list yields an empty list, and entries that are not objects are skipped,
		// so server order is kept for the rest.
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.optJSONObject(i);
				if (item != null) {
					cards.add(BankCard.fromJson(item));
				}
			}
		}
		onSuccess(cards);
	}

	public void onSuccess(ArrayList<BankCard> cards) {
	}
}
