/*
 * Binds each Room to one row layout through the project's multi-item base adapter. The row shows
 * the room name, the lease period as start-end, and a more icon that is visible only when isMaster
 * is true.
 */
package com.evnotor.home.adapter.mine.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.entity.room.NewRoomListEntity;

public class RoomListAdapter extends BaseMultiItemAdapter<NewRoomListEntity.Room>{

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewRoomListEntity.Room item) {
        TextView txt = (TextView) baseViewHolder.getView(R.id.listroomName);
        TextView txtTime = (TextView) baseViewHolder.getView(R.id.roomlivetime);
        ImageView imgMore = (ImageView) baseViewHolder.getView(R.id.imageMore);
        txt.setText(item.roomName);
        txtTime.setText("租期：" + item.startDate + "-" + item.endDate);
        if (item.isMaster) {
            imgMore.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the rows stay aligned whether
            // or not the icon shows.
            imgMore.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Every position reports the same value, the row layout id, so all rows share a single type.
     */
    @Override
    protected int getItemType(int position) {
        return R.layout.item_list_myhomenew;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
}
