/*
 * Shows a list of PaymentItem rows, each with an icon and a name. Inflated rows are reused through
 * a PaymentHolder kept in the view tag, and each call refills that holder's views from the item at
 * the given position.
 */
package com.garvira.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvira.pay.AppResources;
import com.garvira.pay.bankcard.PaymentItem;

import java.util.ArrayList;
import java.util.List;

public class PaymentAdapter extends BaseAdapter
{
	private Context context;
	private List<PaymentItem> items = new ArrayList<PaymentItem>();
	
	public PaymentAdapter(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Keeps the caller's list itself and refreshes the view. A null list gives a count of zero.
	 */
	public void setItems(List<PaymentItem> items)
	{
		this.items = items;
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
		// Returns null for a position outside the list or when the list is null.
		if (items == null || position < 0 || position >= items.size())
		{
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		PaymentHolder holder = null;
		
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.agg_payment_item, parent, false);
			holder = new PaymentHolder(this, view);
			view.setTag(holder);
		}
		else
		{
			holder = (PaymentHolder) view.getTag();
		}
		PaymentItem item = items.get(position);
		holder.logo.setImageResource(item.getIconRes());
		holder.name.setText(item.getName());
		view.setBackgroundResource(AppResources.DrawableRes.agg_bg_item_bankcard);
		return view;
	}
}
