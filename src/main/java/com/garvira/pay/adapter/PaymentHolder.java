/*
 * Caches the logo and name views of one payment row, looked up once by id at inflation, so
 * PaymentAdapter can refill them when the row is reused.
 */
package com.garvira.pay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvira.pay.AppResources;

class PaymentHolder
{
	final PaymentAdapter adapter;
	ImageView logo;
	TextView name;
	
	PaymentHolder(PaymentAdapter parent, View view)
	{
		adapter = parent;
		logo = (ImageView) view.findViewById(AppResources.Id.iv_payment_logo);
		name = (TextView) view.findViewById(AppResources.Id.tv_payment_name);
	}
}
