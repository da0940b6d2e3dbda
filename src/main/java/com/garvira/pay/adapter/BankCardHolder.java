/*
 * Caches the four views of one bank-card row, looked up once by id when the row is inflated.
 * BankCardAdapter keeps it in the view's tag so that reused rows are refilled without another
 * lookup.
 */
package com.garvira.pay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvira.pay.AppResources;

class BankCardHolder
{
	final BankCardAdapter adapter;
	LinearLayout layout;
	TextView title;
	ImageView selectIcon;
	ImageView arrowRight;
	
	BankCardHolder(BankCardAdapter parent, View view)
	{
		adapter = parent;
		title = (TextView) view.findViewById(AppResources.Id.item_title);
		selectIcon = (ImageView) view.findViewById(AppResources.Id.iv_bankcard_select);
		arrowRight = (ImageView) view.findViewById(AppResources.Id.iv_arrow_right);
		layout = (LinearLayout) view.findViewById(AppResources.Id.layout_item_bankcard);
	}

}
