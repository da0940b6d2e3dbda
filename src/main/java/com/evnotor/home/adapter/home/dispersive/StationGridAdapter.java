/*
 * Supplies a grid with exactly one cell, an item_dis_station layout with no data bound to it. The
 * empty holder only marks, through the view's tag, that a view was already inflated.
 */
package com.evnotor.home.adapter.home.dispersive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnotor.home.R;

public class StationGridAdapter extends BaseAdapter {
    private Context context;
    private StationViewHolder holder;

    public StationGridAdapter(Context context) {
        this.context = context;
    }
    @Override
    public int getCount() {
        // Fixed at one cell; the adapter holds no data.
        return 1;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new StationViewHolder();
            // Inflating with a null parent means the layout parameters declared on the layout's
            // root are not applied.
            convertView = View.inflate(context, R.layout.item_dis_station, null);
            convertView.setTag(holder);
        } else {
            holder = (StationViewHolder) convertView.getTag();
        }
        return convertView;
    }

    public class StationViewHolder{

    }
}
