package com.evnotor.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.entity.FilterEntity;

import java.util.List;

/**
 * FilterView 的两级筛选右列：选中项用主题色
 */
public class FilterRightAdapter extends BaseListAdapter<FilterEntity> {

    public FilterRightAdapter(Context context, List<FilterEntity> data) {
        super(context, data);
    }

    public void selectItem(FilterEntity selectedItem) {
        for (FilterEntity entity : getData()) {
            entity.setSelected(entity.getKey().equals(selectedItem.getKey()));
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_left, null);
        }
        FilterEntity item = getItem(position);
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        title.setText(item.getValue());
        title.setTextColor(context.getResources().getColor(item.isSelected() ? R.color.orange : R.color.font_black_2));
        return convertView;
    }
}
