/*
 * Callback through which RoomListAdapter reports the room a user tapped.
 */
package com.evnotor.home.adapter.home.concentrated;

import com.evnotor.home.entity.ApartmentRoomDetailsEntity;

public interface RoomClickListener {
    void onRoomClick(ApartmentRoomDetailsEntity.RoomsBean rooms);
}
