/*
 * Holds a response with a code, message and reqId beside a data payload of four lists: estates,
 * interviews, activities and cities. Activity and interview rows carry the same link, picture,
 * thumbnail, introduction and title fields.
 */
package com.evnotor.home.entity.searchHouse;

import java.io.Serializable;
import java.util.ArrayList;

public class ApartmentFirstEntity implements Serializable {

    /**
     * The four row types are inner classes, so each instance keeps a hidden reference to an
     * enclosing ApartmentFirstEntity, and Java serialization writes that enclosing object along
     * with the row.
     */
    public class ActivityList implements Serializable{

        public String linkUrl;
        public String picUrl;
        public String introduction;
        public String thumbnail;
        public String title;
    }

    public class EstateList implements Serializable {

        public long estateId;
        public String largeImage;
        public String smallImage;
        public String estateName;
        public String introduction;
        public String estateAddress;
        public String desc;
    }

    public class InterviewList implements Serializable {

        public String linkUrl;
        public String picUrl;
        public String introduction;
        public String thumbnail;
        public String title;
    }

    public class CityList implements Serializable {

        public long areaId;
        public String areaName;
        public long parentId;
    }

    public static class data implements Serializable{


        public ArrayList<EstateList> estateList;
        public ArrayList<InterviewList> interviewList;
        public ArrayList<ActivityList> activityList;
        public ArrayList<CityList> cityList;
    }

    public data data;
    public String code;
    public String message;
    public String reqId;


}
