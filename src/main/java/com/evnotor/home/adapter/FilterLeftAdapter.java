/*
 * Shows FilterTwoEntity rows labelled with their type, with selected rows highlighted. selectItem
 * sets the selected flag on every entity whose type equals the chosen one's, clears it on the
 * rest, then redraws the list; getView reads that flag to choose orange text on white or
 * grey-black colors. Rows are recycled through a tagged ViewHolder.
 */
package com.evnotor.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotor.home.R;
import com.evnotor.home.entity.FilterTwoEntity;

import java.util.List;

public class FilterLeftAdapter extends BaseListAdapter<FilterTwoEntity> {
    private FilterTwoEntity selectedItem;

    public FilterLeftAdapter(Context context) {
        super(context);
    }

    public FilterLeftAdapter(Context context, List<FilterTwoEntity> data) {
        super(context, data);
    }

    public void selectItem(FilterTwoEntity selectedItem) {
        this.selectedItem = selectedItem;
        for (FilterTwoEntity entity : getData()) {
            // Matching is by type string, not identity, so all entities sharing a type are
            // flagged; e.g. picking an item of type Price in the list Price, Area flags the first
            // row true and the second false. selectedItem and every entity's type must be
            // non-null.
            entity.setSelected(entity.getType().equals(this.selectedItem.getType()));
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and tagged with its holder once; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_left, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FilterTwoEntity item = getItem(position);
        holder.tvTitle.setText(item.getType());
        // Both branches set text and background colors because a recycled row may still carry
        // colors from the item it showed before.
        if (item.isSelected()) {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.orange));
            holder.llRootView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.font_black_2));
            holder.llRootView.setBackgroundColor(context.getResources().getColor(R.color.font_black_6));
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.ll_root_view)
        LinearLayout llRootView;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        ViewHolder(View view) {ButterKnife.bind(this, view);
        }
    }
}
