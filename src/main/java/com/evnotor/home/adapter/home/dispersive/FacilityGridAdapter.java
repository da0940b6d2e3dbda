/*
 * Feeds a grid with at most six facility cells, each showing an icon chosen by the item's type
 * code and the item's name. With six or more items, the sixth cell becomes a "more" cell. Clicking
 * it opens a full-screen popup built from the whole item list and records a stat event. The popup
 * is built on the first click and reused after that. Rows reuse their inflated views through a
 * holder stored as the view's tag.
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

public class FacilityGridAdapter extends BaseAdapter {
    /**
     * The constructor overwrites this empty list with the caller's list, so a null argument makes
     * getCount throw.
     */
    private List<DisperseRoomDetailEntity.FacilityItemsBean> items = new ArrayList<>();
    private Context context;
    /**
     * Shared field that each getView call reassigns; the click listener never reads it, so it
     * holds no lasting per-row state.
     */
    private ViewHolder holder;
    /**
     * Stays null until the first click on the "more" cell.
     */
    private FacilityPopupWindow popupWindow;

    public FacilityGridAdapter(Context context, List<DisperseRoomDetailEntity.FacilityItemsBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Caps the grid at six cells. For example, 9 items give 6 cells, and items 7 to 9 are
        // reachable only through the popup.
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
        // Type codes 1 to 13 map to icons. Any other code leaves resId at 0, and
        // setBackgroundResource(0) clears the icon's background.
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
            // With exactly six items, item six's own icon and name are also replaced here, so the
            // grid never shows that item directly.
            holder.img.setBackgroundResource(R.mipmap.more);
            holder.tv.setText("更多");
        } else {
            holder.img.setBackgroundResource(resId);
            holder.tv.setText(items.get(position).name);
        }
        // A listener is attached on every bind and captures this call's position. Cells other than
        // index 5 get a listener that does nothing.
        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position == 5 && items.size() >= 6) {
                    if (popupWindow == null) {
                        // The cast requires the adapter's context to be an Activity. The popup
                        // receives every item, not just the six visible ones.
                        popupWindow = new FacilityPopupWindow((Activity) context, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, items);
                        popupWindow.setPopupGravity(Gravity.FILL);
                        popupWindow.setDismissWhenTouchOutside(true);
                    }
                    popupWindow.showPopupWindow();
                    // The event is sent on every click that shows the popup, not only on the
                    // first.
                    StatInterface.onEvent("PublicFacilitiesClick");
                }
            }
        });
        return convertView;
    }

    /**
     * ButterKnife.bind fills these fields through the generated binding class, which throws if any
     * id is missing from the row.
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
