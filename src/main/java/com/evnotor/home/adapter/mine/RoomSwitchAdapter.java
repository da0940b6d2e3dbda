/*
 * Lists the user's rooms for one of two screens chosen by mode. With "change", each row offers a
 * room change through PersonalChangeRoomActivity; with any other value, it offers checkout through
 * PersonalCheckoutActivity. Each row shows the estate and room number, plus a button whose text
 * and enabled state come from the room's status. Tapping an enabled row of a signed room starts
 * the change-reason screen or asks the checkout activity to apply. For an unsigned room it shows a
 * dialog asking the user to sign.
 */
package com.evnotor.home.adapter.mine;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.entity.room.AllRoom;
import com.evnotor.home.mine.MyHomeChangerReasonActivity;
import com.evnotor.home.mine.PersonalChangeRoomActivity;
import com.evnotor.home.mine.PersonalCheckoutActivity;

import java.io.Serializable;
import java.util.List;

import online.bellenex.AlertView.AlertView;
import online.bellenex.AlertView.OnItemClickListener;

public class RoomSwitchAdapter extends BaseAdapter {
    private PersonalChangeRoomActivity changeRoomActivity;
    private PersonalCheckoutActivity checkoutActivity;
    private List<AllRoom.Room> rooms;
    private LayoutInflater inflater;
    AllRoom.Room selectedRoom;
    String mode;

    /**
     * Only the activity matching mode is used, for the inflater here and later for colours,
     * intents and dialogs, so that one must be non-null; the other is never touched.
     */
    public RoomSwitchAdapter(PersonalChangeRoomActivity changeRoomActivity, PersonalCheckoutActivity checkoutActivity, List<AllRoom.Room> rooms, String mode) {
        this.changeRoomActivity = changeRoomActivity;
        this.checkoutActivity = checkoutActivity;
        this.rooms = rooms;
        this.mode = mode;
        this.inflater = LayoutInflater.from(!("change".equals(mode)) ? this.checkoutActivity : this.changeRoomActivity);
    }

    @Override
    public int getCount() {
        return rooms.size();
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

        ViewHolder holder = null;
        // The holder is created once per row view and read back from the tag on reuse. Texts,
        // states and the listener are all reset below, so nothing carries over between positions.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_change_room, null);
            holder = new ViewHolder();
            holder.addressText = convertView.findViewById(R.id.addressTextView);
            holder.roomNumText = convertView.findViewById(R.id.roomNumTextView);
            holder.changeRoomText = convertView.findViewById(R.id.changeRoomTextView);
            holder.changeRoomLayout = convertView.findViewById(R.id.changeRoomRelativeLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.addressText.setText(rooms.get(position).estateName);
        holder.roomNumText.setText(rooms.get(position).buildingName + rooms.get(position).roomNo);

        // In change mode, status 2 labels the button "换房申请中" (change requested) in white and
        // disables the row; any other status shows "我要换房" (change room) and enables it. Checkout
        // mode does the same with status 3, "退房申请中" and "我要退房". The label's enabled flag is always
        // the inverse of the row's.
        if ("change".equals(mode)) {
            if (2 == rooms.get(position).status) {
                holder.changeRoomText.setEnabled(true);
                holder.changeRoomText.setText("换房申请中");
                holder.changeRoomText.setTextColor(Color.WHITE);
                holder.changeRoomLayout.setEnabled(false);
            } else {
                holder.changeRoomText.setEnabled(false);
                holder.changeRoomText.setText("我要换房");
                holder.changeRoomLayout.setEnabled(true);
                holder.changeRoomText.setTextColor(changeRoomActivity.getResources().getColor(R.color.recharge_button_bg_use));

            }
        } else {
            if (3 == rooms.get(position).status) {
                holder.changeRoomText.setEnabled(true);
                holder.changeRoomText.setText("退房申请中");
                holder.changeRoomText.setTextColor(Color.WHITE);
                holder.changeRoomLayout.setEnabled(false);
            } else {
                holder.changeRoomText.setEnabled(false);
                holder.changeRoomText.setText("我要退房");
                holder.changeRoomLayout.setEnabled(true);
                holder.changeRoomText.setTextColor(checkoutActivity.getResources().getColor(R.color.recharge_button_bg_use));

            }
        }

        // A disabled row delivers no taps, so rooms with a pending request never reach this
        // listener. It is replaced on each bind and uses the current position.
        holder.changeRoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("change".equals(mode)) {
                    if (rooms.get(position).isSign) {
                        Intent intent = new Intent(changeRoomActivity, MyHomeChangerReasonActivity.class);
                        // The room goes under the "changeRoom" extra cast to Serializable, so
                        // AllRoom.Room must implement Serializable or the cast throws
                        // ClassCastException.
                        intent.putExtra("changeRoom", (Serializable) rooms.get(position));
                        changeRoomActivity.startActivity(intent);
                    } else {
                        // Unsigned rooms get a cancelable alert, "您当前的房间未签约\n赶紧签约吧" (room not
                        // signed, please sign), with a single "确定" (OK) button whose handler does
                        // nothing, so the dialog only dismisses.
                        new AlertView("", "您当前的房间未签约\n赶紧签约吧", null, new String[]{"确定"}, null, changeRoomActivity,
                                AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int i) {
                            }
                        }).setCancelable(true).show();

                    }
                } else {
                    if (rooms.get(position).isSign) {
                        // Checkout is requested with the room id alone.
                        checkoutActivity.applyCheckout(rooms.get(position).roomId);
                    } else {
                        new AlertView("", "您当前的房间未签约\n赶紧签约吧", null, new String[]{"确定"}, null, checkoutActivity,
                                AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int i) {
                            }
                        }).setCancelable(true).show();
                    }
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        TextView addressText;
        TextView roomNumText;
        TextView changeRoomText;
        RelativeLayout changeRoomLayout;
    }

}
