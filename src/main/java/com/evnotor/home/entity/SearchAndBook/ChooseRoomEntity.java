/*
 * Models a response that lists buildings, each with its rooms, for choosing a room. All lists
 * start empty, and the nested classes are inner, non-static types.
 */
package com.evnotor.home.entity.SearchAndBook;

import java.io.Serializable;
import java.util.ArrayList;

public class ChooseRoomEntity implements Serializable {

    public String code;
    public String message;
    public String reqId;
    public Data data;

    public class Data{
        public ArrayList<BuildingList> buildingList = new ArrayList<>();

        public class BuildingList implements Serializable{
            public long buildingId;
            public String buildingName;
            public ArrayList<RoomList> roomList = new ArrayList<>();

            public class RoomList implements Serializable{
                public long roomId;
                public String roomNo;
                public int floorNum;
                /**
                 * This is the only field with an initializer, so every new room starts unselected.
                 */
                public boolean isSelected = false;
            }
        }
    }
}
