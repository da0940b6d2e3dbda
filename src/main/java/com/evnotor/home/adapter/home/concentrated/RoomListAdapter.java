/*
 * Lists the rooms of an apartment in a ListView. Each row shows a name, a summary line, a
 * whole-number rent and an order marker. The constructor fixes the list, the click callback and a
 * display mode. Mode 1 is display-only: the order marker is hidden and no click handler is
 * attached. In any other mode, tapping the row's info area passes that room to RoomClickListener.
 * The summary line and the two code lookups follow the same rules as BookingRoomAdapter.
 */
package com.evnotor.home.adapter.home.concentrated;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.ApartmentRoomDetailsEntity;
import com.evnotor.home.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomListAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor argument, so a null argument makes getCount
     * fail.
     */
    private List<ApartmentRoomDetailsEntity.RoomsBean> rooms = new ArrayList<>();
    private Context context;
    /**
     * A single field shared across calls; getView reassigns it each time, so it refers only to the
     * row currently being bound.
     */
    private RoomViewHolder viewHolder;

    private RoomClickListener clickListener;
    /**
     * Fixed at construction; 1 selects display-only rows.
     */
    private int displayMode;

    public RoomListAdapter(Context context, List<ApartmentRoomDetailsEntity.RoomsBean> rooms, RoomClickListener listener, int displayMode) {
        this.context = context;
        this.rooms = rooms;
        this.clickListener = listener;
        this.displayMode = displayMode;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new RoomViewHolder();
            convertView = View.inflate(context, R.layout.item_dishostol_detail, null);
            viewHolder.infoRoot = (RelativeLayout) convertView.findViewById(R.id.layout_info_root);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_room_name);
            viewHolder.styleView = (TextView) convertView.findViewById(R.id.tv_room_style);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_room_price);
            viewHolder.orderView = (TextView) convertView.findViewById(R.id.ImgOrder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RoomViewHolder) convertView.getTag();
        }
        // Mode 1 never sets a click handler. Because the mode does not change, a recycled row
        // never carries a handler from the other mode.
        if (displayMode == 1) {
            //只是显示
            viewHolder.orderView.setVisibility(View.GONE);
        } else {
            viewHolder.orderView.setVisibility(View.VISIBLE);
            // A new listener is attached on every bind and captures the current position, so a
            // recycled row opens the room it now shows. clickListener must be non-null in this
            // mode.
            viewHolder.infoRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onRoomClick(rooms.get(position));
                }
            });
        }
        viewHolder.nameView.setText(rooms.get(position).roomName);

        String styleText = "";
        // Parts are appended only when present or positive. With roomArea "25" and chamber 1 the
        // line starts "25 | 1".
        if (rooms.get(position).roomArea != null) {
            styleText = rooms.get(position).roomArea + "";
        }
        if (rooms.get(position).chamber > 0) {
            styleText = styleText + " | " + String.valueOf(rooms.get(position).chamber) + "";
        }

        if (rooms.get(position).decorationDegree > 0) {
            styleText = styleText + " | " + getDecorationText(rooms.get(position).decorationDegree);
        }
        if (rooms.get(position).houseDirection > 0) {
            styleText = styleText + " | " + getDirectionText(rooms.get(position).houseDirection);
        }

        viewHolder.styleView.setText(styleText);

        // A null rent clears the text. Otherwise the value goes through NumberUtils.toFloat and is
        // cut to a whole number, so 1999.9 shows as 1999.
        if (rooms.get(position).rentPrice != null) {
            if (AppContext.typeface != null) {
                viewHolder.priceView.setTypeface(AppContext.typeface);
            }
            viewHolder.priceView.setText("" + (int) NumberUtils.toFloat(rooms.get(position).rentPrice) + "");
        } else {
            viewHolder.priceView.setText("");
        }

        return convertView;
    }

    /**
     * Codes 1 to 7 each have their own branch; any other value reaches the final branch.
     */
    public String getDirectionText(int houseDirection) {
        if (houseDirection == 1) {
            return "";
        } else if (houseDirection == 2) {
            return "";
        } else if (houseDirection == 3) {
            return "";
        } else if (houseDirection == 4) {
            return "";
        } else if (houseDirection == 5) {
            return "";
        } else if (houseDirection == 6) {
            return "";
        } else if (houseDirection == 7) {
            return "";
        } else {
            return "";
        }
    }

    /**
     * Codes 1 to 4 each have a case; anything else returns after the switch.
     */
    public String getDecorationText(int decorationDegree) {
        switch (decorationDegree) {
            case 1:
                return "";
            case 2:
                return "";
            case 3:
                return "";
            case 4:
                return "";
        }
        return "";
    }

    /**
     * Holds the views found once per inflated row and stored in the row's tag.
     */
    public class RoomViewHolder {
        private RelativeLayout infoRoot;
        private TextView nameView;
        private TextView styleView;
        private TextView priceView;
        private TextView orderView;
    }
}
