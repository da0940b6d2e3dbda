/*
 * Lists a building's rooms as "floor-room" cells and marks the tapped room as selected. The
 * constructor casts the context to ChooseRoomActivity, so the adapter has to be created with that
 * activity. A tap asks the activity to clear the selection, flags the tapped room and redraws the
 * list. getView then shows selected rooms disabled with white text and all others enabled with
 * black text.
 */
package com.evnotor.home.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.entity.SearchAndBook.ChooseRoomEntity;
import com.evnotor.home.home.ChooseRoomActivity;

import java.util.ArrayList;

public class RoomNumberAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ChooseRoomEntity.Data.BuildingList.RoomList> rooms = new ArrayList<>();
    private ChooseRoomActivity activity;
    private RoomViewHolder viewHolder;
    private LayoutInflater inflater;
    private long buildingId;

    public RoomNumberAdapter(Context context, ArrayList<ChooseRoomEntity.Data.BuildingList.RoomList> rooms, long buildingId) {
        this.context = context;
        // Throws ClassCastException if the context is of any other type.
        this.activity = (ChooseRoomActivity) context;
        this.rooms = rooms;
        this.inflater = LayoutInflater.from(context);
        this.buildingId = buildingId;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return getRoom(position);
    }

    public ChooseRoomEntity.Data.BuildingList.RoomList getRoom(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item id is 0, so ids cannot tell rooms apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_room_number,null);
            viewHolder = new RoomViewHolder();
            viewHolder.text = (TextView) view.findViewById(R.id.textView);
            viewHolder.container = (LinearLayout) view.findViewById(R.id.linearLayout);
            view.setTag(viewHolder);
        } else {
            view = convertView;
        }
        // Read back from the tag for both new and recycled views; the viewHolder field only holds
        // whichever row was bound last.
        viewHolder = (RoomViewHolder) view.getTag();
        // For example, floorNum 3 and roomNo 302 show as "3-302".
        viewHolder.text.setText(rooms.get(position).floorNum + "-" + rooms.get(position).roomNo);
        // Both branches set enabled state and color, so a recycled view never keeps the previous
        // room's look.
        if (rooms.get(position).isSelected) {
            viewHolder.text.setEnabled(false);
            viewHolder.container.setEnabled(false);
            viewHolder.text.setTextColor(Color.WHITE);
        } else {
            viewHolder.text.setEnabled(true);
            viewHolder.container.setEnabled(true);
            viewHolder.text.setTextColor(Color.BLACK);
        }
        // A new listener is set on every bind so it carries the current position, replacing
        // whatever the recycled view held.
        viewHolder.container.setOnClickListener(new RoomClickListener(position));
        return view;
    }

    public class RoomViewHolder {
        TextView text;
        LinearLayout container;
    }

    public class RoomClickListener implements View.OnClickListener {
        int position;

        public RoomClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The activity clears the selection first, then this room's flag is set.
            // notifyDataSetChanged makes every visible row rebind with its new state.
            activity.clearSelection();
            rooms.get(position).isSelected = true;
            notifyDataSetChanged();
        }
    }

}
