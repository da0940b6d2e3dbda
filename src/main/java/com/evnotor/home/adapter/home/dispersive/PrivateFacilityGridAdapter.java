/*
 * Shows up to six private facility cells in a grid. Each cell takes its icon from the item's type
 * code and its text from the item's name. When there are six or more items, the sixth cell turns
 * into a "more" cell. A click on it opens a full-screen popup holding the complete list, with an
 * extra true flag, and logs a stat event. Row views are recycled through a tag-stored holder.
 */
package com.evnotor.home.adapter.home.dispersive;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotor.home.R;
import com.evnotor.home.entity.DisperseRoomDetailEntity;
import com.evnotor.home.popup.FacilityPopupWindow;
import com.talrabex.lib.core.StatInterface;

import java.util.ArrayList;
import java.util.List;

public class PrivateFacilityGridAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor with the caller's list, which must not be null because getCount
     * calls size on it.
     */
    private List<DisperseRoomDetailEntity.PrivateFacilityItems> items = new ArrayList<>();
    private Context context;
    /**
     * Overwritten by every getView call; only the current call uses it, and the click listener
     * does not touch it.
     */
    private ViewHolder holder;
    /**
     * Built lazily on the first "more" click and kept for every later one.
     */
    private FacilityPopupWindow popupWindow;

    public PrivateFacilityGridAdapter(Context context, List<DisperseRoomDetailEntity.PrivateFacilityItems> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // At most six cells are shown. For example, 10 items give 6 cells, and the sixth cell
        // stands for the rest.
        if (items.size() > 6) {
            return 6;
        }
        return items.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_disperse_detail, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int resId = 0;
        // An unlisted type code keeps resId at 0, which leaves the icon with no background.
        switch (items.get(position).type) {
            case 1:
                resId = R.mipmap.bed;
                break;
            case 2:
                resId = R.mipmap.washing_machine;
                break;
            case 3:
                resId = R.mipmap.air_conditioners;
                break;
            case 4:
                resId = R.mipmap.refrigerator;
                break;
            case 5:
                resId = R.mipmap.television;
                break;
            case 6:
                resId = R.mipmap.wifi_adaptor;
                break;
            case 7:
                resId = R.mipmap.woodensofa;
                break;
            case 8:
                resId = R.mipmap.teapoy;
                break;
            case 9:
                resId = R.mipmap.study_table;
                break;
            case 10:
                resId = R.mipmap.dinning_table;
                break;
            case 11:
                resId = R.mipmap.pawn;
                break;
            case 12:
                resId = R.mipmap.shelve;
                break;
            case 13:
                resId = R.mipmap.more;
                break;
        }
        // The sixth cell becomes a "more" entry when there are at least six items
        if (position == 5 && items.size() >= 6) {
            // This also applies when the list holds exactly six items, so the sixth item's own
            // name is hidden in the grid.
            holder.img.setBackgroundResource(R.mipmap.more);
            holder.tv.setText("更多");
        } else {
            holder.img.setBackgroundResource(resId);
            holder.tv.setText(items.get(position).name);
        }
        // Set on each bind with the position captured as final. Only index 5 with six or more
        // items reacts to a click.
        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position == 5 && items.size() >= 6) {
                    if (popupWindow == null) {
                        // Casting context to Activity throws ClassCastException unless the adapter
                        // was built with an Activity. The full list is passed, not the visible
                        // slice.
                        popupWindow = new FacilityPopupWindow((Activity) context, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, items, true);
                        popupWindow.setPopupGravity(Gravity.FILL);
                        popupWindow.setDismissWhenTouchOutside(true);
                    }
                    popupWindow.showPopupWindow();
                    // Logged on each click that shows the popup.
                    StatInterface.onEvent("HouseFacilitiesClick");
                }
            }
        });
        return convertView;
    }

    /**
     * Filled by ButterKnife.bind through the generated binding class.
     */
    class ViewHolder {
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.tv)
        TextView tv;
        @BindView(R.id.layout_root)
        RelativeLayout layoutRoot;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
