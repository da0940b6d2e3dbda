/*
 * Lists payment sources in a fixed order: an optional account-balance row, one row per saved bank
 * card, then an optional new-card row. Each row is tagged with a BankCardRef type of 0, 1 or 2.
 * setData rebuilds that list and refreshes the view. getView picks a branch by type and reuses the
 * row's BankCardHolder from the view tag. The ref passed to setSelected decides which row shows
 * the tick when the selection hint is on.
 */
package com.garvira.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvira.pay.AppResources;
import com.garvira.pay.bankcard.BankCardRef;
import com.garvira.pay.c.EncodedStrings;
import com.garvira.pay.model.BankCard;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BankCardAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Decimal string shown in the balance row and compared there with the order's available
	 * balance. When it is not empty it must parse as a BigDecimal.
	 */
	private String balance = "";
	private List<BankCardRef> items;
	/**
	 * Matched by type, and for cards by value rather than identity, so a ref rebuilt from equal
	 * card data still shows as selected.
	 */
	private BankCardRef selected;
	private boolean showSelected;
	
	public BankCardAdapter(Context context, String balance)
	{
		this.context = context;
		this.balance = balance;
	}

	private void applyItemBackground(BankCardHolder holder, int position)
	{
		holder.layout.setBackgroundResource(AppResources.DrawableRes.agg_bg_item_bankcard);
	}
	
	/**
	 * Returns null before setData has run or for a position outside the list.
	 */
	public BankCardRef getRef(int position)
	{
		if (items == null || position < 0 || position >= items.size())
		{
			return null;
		}
		return items.get(position);
	}
	
	public void setSelected(BankCardRef bankCardRef)
	{
		selected = bankCardRef;
	}
	
	/**
	 * Example: balancePosted true, two cards and newCard true give position 0 for the balance row,
	 * 1 and 2 for the cards and 3 for the new-card row, so getCount returns 4.
	 */
	public void setData(boolean balancePosted, List<BankCard> bankCards, boolean newCard, boolean showSelectHint)
	{
		showSelected = showSelectHint;
		items = new ArrayList<BankCardRef>();
		if (balancePosted)
		{
			BankCardRef bc = new BankCardRef(0);
			items.add(bc);
		}
		if (bankCards != null && bankCards.size() != 0)
		{
			for (int i = 0; i < bankCards.size(); i++)
			{
				BankCard card = bankCards.get(i);
				BankCardRef bc = new BankCardRef(1, card);
				items.add(bc);
			}
		}
		if (newCard)
		{
			BankCardRef bc = new BankCardRef(2);
			items.add(bc);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getRef(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Returns the ref's type, which both the switch in getView and view recycling use, or -1 past
	 * the end of the list.
	 */
	@Override
	public int getItemViewType(int position)
	{
		if (items != null && position < items.size())
		{
			return items.get(position).getType();
		}
		return -1;
	}

	/**
	 * Three types, 0 to 2, so ListView only hands back a convert view that was built for the same
	 * row type.
	 */
	@Override
	public int getViewTypeCount()
	{
		return 3;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		int type = getItemViewType(position);
		BankCardHolder holder = null;
		
		switch (type)
		{
		case 0: // 账户余额.
			if (view == null)
			{
				view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.agg_bankcard_item, parent, false);
				holder = new BankCardHolder(this, view);
				view.setTag(holder);
			}
			else
			{
				holder = (BankCardHolder) view.getTag();
			}
			// Reads the saved order, so saveOrderInfo in PayLauncher must have set
			// EncodedStrings.order before this row is drawn.
			String availableBalance = EncodedStrings.order.getAvailableBalance();
			if (!TextUtils.isEmpty(balance) && !TextUtils.isEmpty(availableBalance))
			{
				BigDecimal expenditure = new BigDecimal(balance);
				BigDecimal available = new BigDecimal(availableBalance);
				// The title turns grey only when the available balance is strictly larger.
				// Available 100.00 against 50 gives compareTo 1 and the colour change, while equal
				// amounts leave the colour unchanged.
				if (available.compareTo(expenditure) > 0)
				{
					holder.title.setTextColor(context.getResources().getColor(AppResources.ColorRes.agg_text_color_bbb));
				}
			}
			holder.title.setText("账户余额(可用 ￥" + balance + ")");
			if (selected != null && selected.getType() == 0)
			{
				holder.selectIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.selectIcon.setVisibility(View.GONE);
			}
			break;
		case 1: // 已存银行卡.
			if (view == null)
			{
				view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.agg_bankcard_item, parent, false);
				holder = new BankCardHolder(this, view);
				view.setTag(holder);
			}
			else
			{
				holder = (BankCardHolder) view.getTag();
			}
			BankCard card = items.get(position).getCard();
			String bank = card.bankName;
			// Bank names longer than six characters are cut to their first six characters plus
			// three dots; for example, a nine-character name shows six characters and an ellipsis.
			if (bank.length() > 6)
			{
				bank = bank.substring(0, 6) + "...";
			}
			String typeName;
			if ("0".equals(card.cardType))
			{
				typeName = bank + "";
			}
			else if ("1".equals(card.cardType))
			{
				typeName = bank + "";
			}
			else
			{
				typeName = bank + "";
			}
			holder.title.setText(typeName + card.cardNo + ")");
			// In selection mode the arrow is hidden and the tick appears only on the card equal to
			// the selection. Otherwise every card shows the arrow and no tick.
			if (showSelected)
			{
				holder.arrowRight.setVisibility(View.GONE);
				BankCardRef bcr = items.get(position);
				if (selected != null && selected.getType() == 1
						&& selected.getCard().cardType.equals(bcr.getCard().cardType)
						&& selected.getCard().bankName.equals(bcr.getCard().bankName)
						&& selected.getCard().cardNo.equals(bcr.getCard().cardNo))
				{
					holder.selectIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.selectIcon.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.arrowRight.setVisibility(View.VISIBLE);
				holder.selectIcon.setVisibility(View.GONE);
			}
			break;
		case 2: // +使用新银行卡.
			if (view == null)
			{
				view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.agg_bankcard_item, parent, false);
				holder = new BankCardHolder(this, view);
				view.setTag(holder);
			}
			else
			{
				holder = (BankCardHolder) view.getTag();
			}
			holder.title.setText("+使用新银行卡");
			break;
		}
		// Every row gets the same background drawable; the position is not used.
		applyItemBackground(holder, position);
		return view;
	}
}
