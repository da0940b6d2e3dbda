/*
 * Shows the user's rooms in an ExpandableListView owned by PersonalRoomActivity. There is one
 * group per room and one child per group, and that child holds a RecyclerView of the room's
 * tenants. The group row shows estate, building and room number, plus a status line that depends
 * on whether the user is the room's master. A button on the row makes the room the control room,
 * saves its details in AppPrefs and clears the flag on every other room. Tapping the status row
 * expands the group when tenants are already loaded, or asks the activity to load them.
 */
package com.evnotor.home.adapter.mine;

import android.database.DataSetObserver;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.entity.room.AllRoom;
import com.evnotor.home.mine.PersonalRoomActivity;
import com.evnotor.home.utils.AppPrefs;

import online.bellenex.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomInfoAdapter extends BaseExpandableListAdapter {
    /**
     * The constructor keeps the caller's list reference, so changes the activity makes to it, such
     * as filling tenantEntities, are seen on the next bind.
     */
    private List<AllRoom.Room> rooms = new ArrayList<>();
    private PersonalRoomActivity activity;
    private LayoutInflater inflater;
    /**
     * Holder of the group row bound most recently. It is reassigned on every getGroupView call, as
     * is currentRoom, so both are only meaningful within that call.
     */
    private GroupHolder groupHolder;
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_LAST = 1;
    AllRoom.Room currentRoom;
    /**
     * TenantAdapter created by the latest getChildView call; refreshTenants notifies only this
     * one.
     */
    TenantAdapter tenantAdapter;


    public RoomInfoAdapter(PersonalRoomActivity activity, List<AllRoom.Room> rooms) {
        this.activity = activity;
        this.rooms = rooms;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getGroupCount() {
        return rooms.size();
    }

    @Override
    public Object getGroup(int i) {
        return rooms.get(i);
    }

    @Override
    public int getGroupType(int groupPosition) {
        // The last group reports TYPE_LAST and all others TYPE_NORMAL, the two types
        // getGroupTypeCount declares. Recycled group views are therefore only handed to groups of
        // the same type.
        if (groupPosition != rooms.size() - 1)
            return TYPE_NORMAL;
        else
            return TYPE_LAST;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child, whether or not tenants are loaded; that child is the tenant list.
        return 1;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * childPosition is ignored, so a child resolves to its group's room.
     */
    public AllRoom.Room getRoom(int groupPosition, int childPosition) {
        return rooms.get(groupPosition);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getRoom(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        int type = getGroupType(groupPosition);
        currentRoom = rooms.get(groupPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_room_info_parent, null);
            groupHolder = new GroupHolder();
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // Views are looked up again on every bind rather than cached by the holder, so a recycled
        // row is always rewired to its own views.
        groupHolder.addressText = (TextView) convertView.findViewById(R.id.addressTextView);
        groupHolder.addressText.setText(currentRoom.estateName);
        groupHolder.roomNumText = (TextView) convertView.findViewById(R.id.roomNumTextView);
        groupHolder.roomNumText.setText(currentRoom.buildingName + currentRoom.roomNo);
        groupHolder.roomLayout = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout);
        groupHolder.statusText = (TextView)convertView.findViewById(R.id.TextView);
        groupHolder.arrowImage = (ImageView)convertView.findViewById(R.id.ImageView);
        // Only a master room with a non-zero status gets an enabled row and a visible arrow. A
        // master room with status 0 shows the check-in prompt, and a non-master room names the
        // master who added the user. A disabled view does not deliver clicks, so only the first
        // case reaches the row listener below.
        if (currentRoom.isMaster) {
            if (currentRoom.status == 0) {
                groupHolder.roomLayout.setEnabled(false);
                groupHolder.statusText.setText("你还没有入住哦，快办理入住手续吧");
                groupHolder.statusText.setTextColor(activity.getResources().getColor(R.color.myhome_glod_color));
                groupHolder.arrowImage.setVisibility(View.INVISIBLE);
            } else {
                groupHolder.roomLayout.setEnabled(true);
                groupHolder.statusText.setText("查看入住人");
                groupHolder.statusText.setTextColor(activity.getResources().getColor(R.color.myhome_text));
                groupHolder.arrowImage.setVisibility(View.VISIBLE);
            }
        } else {
            groupHolder.roomLayout.setEnabled(false);
            groupHolder.statusText.setText("我是入住人，" + rooms.get(groupPosition).masterName + "添加我入住");
            groupHolder.statusText.setTextColor(activity.getResources().getColor(R.color.myhome_glod_color));
            groupHolder.arrowImage.setVisibility(View.INVISIBLE);

        }

        groupHolder.roomLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // With tenants already loaded the group is expanded directly; otherwise loadGuests
                // is given the position and room id to fetch them.
                AllRoom.Room clickedRoom = rooms.get(groupPosition);
                if (clickedRoom.tenantEntities != null && clickedRoom.tenantEntities.size() > 0) {
                    activity.expandGroup(groupPosition);
                } else {
                    activity.loadGuests(groupPosition, rooms.get(groupPosition).roomId);
                }
            }
        });
        groupHolder.controlButton = (Button)convertView.findViewById(R.id.setControlButton);
        // The button is disabled for the room that is already the control room.
        if (currentRoom.isControl) {
            groupHolder.controlButton.setEnabled(false);
        } else {
            groupHolder.controlButton.setEnabled(true);
        }
        groupHolder.controlButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Exactly one room ends with isControl true. For that room the end date, room id,
                // master flag and control-room details go to AppPrefs, with the end date also
                // stored as epoch milliseconds parsed from "yyyy-MM-dd" text.
                for (int i = 0; i < rooms.size(); i++) {
                    if (i == groupPosition) {
                        rooms.get(i).isControl = true;
                        AppPrefs.setEndTime(rooms.get(groupPosition).endDate);
                        AppPrefs.setRoomId(rooms.get(groupPosition).roomId);
                        AppPrefs.setMaster(rooms.get(groupPosition).isMaster);
                        AppPrefs.setControlRoom(rooms.get(i).roomId, rooms.get(i).estateName, rooms.get(i).buildingName,
                                rooms.get(i).roomNo, DateUtils.parseDate(rooms.get(i).endDate, "yyyy-MM-dd").getTime());

                    } else {
                        rooms.get(i).isControl = false;
                    }
                }
                // isExpanded is the value captured when this row was bound. The two calls are
                // ordered so the group ends in that same state.
                if (isExpanded) {
                    activity.collapseGroup(groupPosition);
                    activity.expandGroup(groupPosition);
                } else {
                    activity.expandGroup(groupPosition);
                    activity.collapseGroup(groupPosition);
                }
            }
        });

        // An expanded group hides its status row, so only the address line and the tenant list
        // child show.
        if (isExpanded) {
            groupHolder.roomLayout.setVisibility(View.GONE);
        } else {
            groupHolder.roomLayout.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_room_info_child, parent, false);
            ChildHolder vh = new ChildHolder();
            convertView.setTag(vh);
        } else {
            ChildHolder vh = (ChildHolder) convertView.getTag();
        }

        // ChildHolder.tenantList is static, so it points at the list of whichever child was bound
        // last. Each bind gives that list a fresh vertical LinearLayoutManager and a new
        // TenantAdapter built from the group's tenants, position and room id.
        ChildHolder.tenantList = (RecyclerView) convertView.findViewById(R.id.tenant_listview);
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        ChildHolder.tenantList.setLayoutManager(manager);
        tenantAdapter = new TenantAdapter(activity, rooms.get(groupPosition).tenantEntities, groupPosition, rooms.get(groupPosition).roomId);
        ChildHolder.tenantList.setAdapter(tenantAdapter);
        return convertView;
    }

    /**
     * Precondition: at least one child must have been bound first, as tenantAdapter is null until
     * then. Only the most recently bound child's tenant list is refreshed.
     */
    public void refreshTenants(){

        tenantAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    /**
     * Observers are not stored, so notifyDataSetChanged on this adapter reaches no list. Changes
     * to rooms show only when rows are bound again.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }


    private static class GroupHolder {
        TextView addressText;
        TextView roomNumText;
        TextView statusText;
        Button controlButton;
        ImageView arrowImage;
        RelativeLayout roomLayout;
    }



    private static class ChildHolder {
        static RecyclerView tenantList;
    }

}
