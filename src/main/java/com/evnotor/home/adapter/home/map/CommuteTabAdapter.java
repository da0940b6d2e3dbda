/*
 * Shows four commute-mode tabs, where the same index selects each tab's icon and title. The
 * selected tab shows its title and the others show their icon. A click stores the index, redraws
 * every tab and then notifies the listener. setSelectedIndex takes a 1-based value.
 */
package com.evnotor.home.adapter.home.map;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.utils.ViewStyleHelper;

public class CommuteTabAdapter extends RecyclerView.Adapter {

    /**
     * icons and titles are parallel arrays; getItemCount uses icons.length, so both must keep the
     * same length.
     */
    private int[] icons = {R.mipmap.bus_bule, R.mipmap.drive_bule, R.mipmap.walk_bule, R.mipmap.cycling_bule};

    private int[] titles = {R.string.bus, R.string.drive, R.string.walk, R.string.cycling};

    private Context context;

    /**
     * 0-based index of the selected tab.
     */
    private int selectedIndex = 0;

    private TabSelectListener listener;

    public CommuteTabAdapter(Context context, TabSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTabHolder(parent, viewType);
    }

    public TabViewHolder createTabHolder(ViewGroup parent, int viewType) {
        View tabView = LayoutInflater.from(context).inflate(R.layout.item_commute_house_tab, parent, false);
        return new TabViewHolder(tabView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTab((TabViewHolder) holder, position);
    }


    public void bindTab(TabViewHolder holder, int position) {
        // 选中的标签显示文字，其余显示图标
        holder.titleView.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
        holder.iconView.setVisibility(selectedIndex == position ? View.GONE : View.VISIBLE);
        holder.titleView.setText(titles[position]);
        holder.iconView.setImageResource(icons[position]);
        // The click handler captures the position at bind time. The listener must be non-null,
        // since it is called without a check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                notifyDataSetChanged();
                // The listener runs after the redraw is requested, so it can read getSelectedTitle
                // for the new tab.
                listener.onTabSelected(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return icons.length;
    }

    /**
     * Resolves the selected tab's title resource to its text.
     */
    public String getSelectedTitle() {
        return ViewStyleHelper.getStringRes(titles[selectedIndex]);
    }

    /**
     * Converts from 1-based: passing 1 selects index 0, the first tab. No redraw is requested, so
     * the tabs on screen change only when they are next bound.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex - 1;
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView iconView;
        public TabViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text_tab);
            iconView = (ImageView) itemView.findViewById(R.id.img_tab);
        }
    }

    public interface TabSelectListener {
        void onTabSelected(int position);
    }

}
