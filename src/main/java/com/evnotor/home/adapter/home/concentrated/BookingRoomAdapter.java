/*
 * Shows bookable rooms in a BaseMultiItemAdapter list. Each row has a room name and a summary
 * line. convert joins area, chamber, decoration and direction with " | ", and adds each part only
 * when it is present or positive. Decoration and direction codes are turned into text by the two
 * lookup methods.
 */
package com.evnotor.home.adapter.home.concentrated;

import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.entity.ApartmentRoomDetailsEntity;

import java.util.List;

public class BookingRoomAdapter extends BaseMultiItemAdapter<ApartmentRoomDetailsEntity.RoomsBean> {

    /**
     * Starts with no data; items are supplied later through the base adapter.
     */
    public BookingRoomAdapter() {

    }

    public BookingRoomAdapter(@Nullable List<ApartmentRoomDetailsEntity.RoomsBean> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApartmentRoomDetailsEntity.RoomsBean item) {
        TextView roomNameView = helper.getView(R.id.tv_room_name);
        TextView roomStyleView = helper.getView(R.id.tv_room_info);
        ConstraintLayout itemView = helper.getView(R.id.cl_booking_item);
        roomNameView.setText(item.roomName);
        String styleText = "";
        // The summary skips absent parts but does not trim separators. With roomArea null and
        // chamber 2 it begins with " | 2". With roomArea "30", chamber 2 and houseDirection 3 it
        // is "30 | 2 | " followed by getDirectionText(3).
        if (item.roomArea != null) {
            styleText = item.roomArea + "";
        }
        if (item.chamber > 0) {
            styleText = styleText + " | " + String.valueOf(item.chamber) + "";
        }

        if (item.decorationDegree > 0) {
            styleText = styleText + " | " + getDecorationText(item.decorationDegree);
        }
        if (item.houseDirection > 0) {
            styleText = styleText + " | " + getDirectionText(item.houseDirection);
        }

        roomStyleView.setText(styleText);

    }

    /**
     * Every position uses the same view type, and the layout resource id doubles as that type.
     */
    @Override
    protected int getItemType(int position) {
        return R.layout.item_booking_room;
    }

    /**
     * Codes 1 to 7 each have their own branch; any other value reaches the final branch. convert
     * calls this only for positive codes.
     */
    public String getDirectionText(int houseDirection) {
        if (houseDirection == 1){
            return "";
        }else if (houseDirection == 2){
            return "";
        }else if (houseDirection == 3){
            return "";
        }else if (houseDirection == 4){
            return "";
        }else if (houseDirection == 5){
            return "";
        }else if (houseDirection == 6){
            return "";
        }else if (houseDirection == 7){
            return "";
        }else {
            return "";
        }
    }

    /**
     * Codes 1 to 4 each have a case; any other value falls through to the return after the switch.
     */
    public String getDecorationText(int decorationDegree) {
        switch (decorationDegree){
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
}
