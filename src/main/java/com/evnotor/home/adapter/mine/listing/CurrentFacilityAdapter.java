/*
 * Shows a list of facilities that is for display only. Each row shows the name, the deposit and
 * the monthly price, with an icon chosen by type. There is no selection or click handling. Each
 * row's views are cached in a holder stored as the view tag, so recycled rows are rebound without
 * findViewById.
 */
package com.evnotor.home.adapter.mine.listing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.entity.facility.CurrentFacility;

import java.util.ArrayList;

public class CurrentFacilityAdapter extends BaseAdapter {

    /**
     * Row view cache, created once per inflated view and fetched again through getTag.
     */
    private class CurrentFacilityHolder {
        private TextView nameText;
        private TextView depositText;
        private TextView priceText;
        private ImageView icon;
    }

    private Context context;

    private ArrayList<CurrentFacility.Facility> facilities;

    /**
     * Keeps the list by reference, so later changes to it show after a refresh. A null list makes
     * getCount throw.
     */
    public CurrentFacilityAdapter(Context context, ArrayList<CurrentFacility.Facility> facilities) {
        this.context = context;
        this.facilities = facilities;
    }

    @Override
    public int getCount() {
        return facilities.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CurrentFacilityHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_configure, null);
            holder = new CurrentFacilityHolder();
            holder.nameText = (TextView) view.findViewById(R.id.tvNameTextView);
            holder.depositText = (TextView) view.findViewById(R.id.tvMoneyTextView);
            holder.priceText = (TextView) view.findViewById(R.id.tvConfigMoneyTextView);
            holder.icon = (ImageView) view.findViewById(R.id.tvImageview);
            view.setTag(holder);
        } else {
            holder = (CurrentFacilityHolder) view.getTag();
        }
        holder.nameText.setText(facilities.get(i).facilityName);
        holder.depositText.setText("押金：" + facilities.get(i).deposit + "元");
        holder.priceText.setText("增配费：" + facilities.get(i).price + "元/月");
        // Only types 1, 2 and 3 set an icon. Any other type leaves the icon of whatever row last
        // used this recycled view.
        switch (facilities.get(i).type){
            case 1:
                holder.icon.setImageResource(R.mipmap.icon_xiyiji1);
                break;
            case 2:
                holder.icon.setImageResource(R.mipmap.icon_bingxiang1);
                break;
            case 3:
                holder.icon.setImageResource(R.mipmap.icon_dianshi1);
                break;
        }
        return view;
    }
}
