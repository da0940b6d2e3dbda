/*
 * ListView-style adapter that shows one row per building: its name and a grid of its rooms. Each
 * bind gives the row's grid a new RoomNumberAdapter built from that building's roomList and
 * buildingId, so the grid matches whichever building is currently bound to the row.
 */
package com.evnotor.home.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.entity.SearchAndBook.ChooseRoomEntity;
import com.evnotor.home.widget.MyGridView;

import java.util.ArrayList;

public class BuildingAdapter extends BaseAdapter {
    private ArrayList<ChooseRoomEntity.Data.BuildingList> buildings = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private BuildingHolder holder;
    private RoomNumberAdapter roomAdapter;//房间号

    @Override
    public Object getItem(int position) {
        return getBuilding(position);
    }

    public BuildingAdapter(Context context, ArrayList<ChooseRoomEntity.Data.BuildingList> buildings) {
        this.context = context;
        this.buildings = buildings;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return buildings.size();
    }

    public ChooseRoomEntity.Data.BuildingList getBuilding(int position) {
        return buildings.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        if (view == null) {
            // Stores the lookups in the tag so a recycled row skips findViewById.
            view = inflater.inflate(R.layout.item_choose_room, null);
            holder = new BuildingHolder();
            holder.unitName = (TextView) view.findViewById(R.id.unitNumTextView);
            holder.roomGrid = (MyGridView) view.findViewById(R.id.gridView);
            view.setTag(holder);
        }
        // Reads the holder from the tag in both cases, so a recycled row uses the holder it was
        // created with.
        holder = (BuildingHolder) view.getTag();
        holder.unitName.setText(buildings.get(position).buildingName);
        // Replaces the grid's adapter on every bind, and the field keeps only the last one
        // created.
        roomAdapter = new RoomNumberAdapter(context, buildings.get(position).roomList, buildings.get(position).buildingId);
        holder.roomGrid.setAdapter(roomAdapter);
        return view;
    }

    public class BuildingHolder {
        MyGridView roomGrid;
        TextView unitName;
    }

}
