/*
 * Models one page of house search results: paging counters plus a list of ResultListBean rows.
 * Each row is a flat record of a house's location, layout, price strings, images, landlord, rating
 * and booking fields. The paging fields are public and also wrapped by getters and setters, so
 * both routes read and write the same state. Inside each row a few getters turn null strings into
 * empty ones, and a few fields are private with getter-only access. Java serialization carries the
 * whole page, including the nested rows.
 */
package com.evnotor.home.entity.searchHouse;

import com.evnotor.home.entity.HouseShowTagEntity;

import java.io.Serializable;
import java.util.List;

public class SearchHouseEntity implements Serializable {

    public int pageNo;
    public int pageSize;
    public int totalPages;
    public int totalRecords;
    /**
     * Stored and returned by reference; getResultList gives back null, not an empty list, when no
     * rows were set.
     */
    public List<ResultListBean> resultList;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * Static nested, so a row holds no reference to an enclosing SearchHouseEntity and can be
     * built or serialized on its own.
     */
    public static class ResultListBean implements Serializable {

        public String id;
        public String mainId;
        public int type;
        public String name;
        public String province;
        public String city;
        public String region;
        public String zone;
        public String houseArea;
        public String roomArea;
        /**
         * Room counts are primitives, so a value that was never set reads as 0 rather than null.
         */
        public int chamberCount;
        public int boardCount;
        public int toiletCount;
        public String roomDirection;
        public String decorationDegree;
        public String houseType;
        /**
         * Prices are kept as strings and returned unchanged, so any arithmetic needs parsing
         * first, and a null price stays null.
         */
        public String price;
        public String smallImageUrl;
        public String bigImageUrl;
        public String imageUrl;
        public String minRentPrice;
        public String address;
        public boolean isFullRent;
        public boolean isVr;
        public int intelligent;
        public int landlordDisplay;
        public boolean isOrgAuth;
        public String landlordHead;
        public String landlordMobile;
        public String landlordName;
        public String roomRateContent;
        public int roomRateScore;
        public int experienceScore;
        public String experienceContent;
        public String bookTime;
        public String bookName;
        public int isRate;
        public long businessId;
        public boolean canChoose;

        /**
         * Only showTagList has a getter; showIconList is reached through the public field alone.
         */
        public List<HouseShowTagEntity> showTagList;
        public List<HouseShowTagEntity> showIconList;

        /**
         * These six are private and, apart from distanceInfo, have getters but no setters, so code
         * outside the class can only read them; unset coordinates read 0.0 and commuteTime reads
         * 0.
         */
        private double longitude;
        private double latitude;
        private double gaodeLongitude;
        private double gaodeLatitude;
        private int commuteTime;
        private String distanceInfo;

        public String getId() {
            return id;
        }

        public String getMainId() {
            return mainId;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getRegion() {
            return region;
        }

        public String getZone() {
            return zone;
        }

        public String getHouseArea() {

            // Null becomes an empty string, e.g. a missing houseArea yields "" so text built from
            // it shows nothing instead of the word null; roomArea, roomDirection, houseType and
            // distanceInfo follow the same rule, while the other string getters return null as is.
            return null == houseArea ? "" : houseArea;
        }

        public String getRoomArea() {
            return null == roomArea ? "" : roomArea;
        }

        public int getChamberCount() {
            return chamberCount;
        }

        public int getBoardCount() {
            return boardCount;
        }

        public int getToiletCount() {
            return toiletCount;
        }

        public String getRoomDirection() {
            return null == roomDirection ? "" : roomDirection;
        }

        public String getDecorationDegree() {
            return decorationDegree;
        }

        public String getHouseType() {
            return null == houseType ? "" : houseType;
        }

        public String getPrice() {
            return price;
        }

        public String getSmallImageUrl() {
            return smallImageUrl;
        }

        public String getBigImageUrl() {
            return bigImageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getMinRentPrice() {
            return minRentPrice;
        }

        public String getAddress() {
            return address;
        }

        public boolean isFullRent() {
            return isFullRent;
        }

        public boolean isCanChoose() {
            return canChoose;
        }

        public String getBookName() {
            return bookName;
        }

        public String getBookTime() {
            return bookTime;
        }

        /**
         * Declared between the getters and has no accessor; it is read and written through the
         * public field only.
         */
        public String bookWeek;

        public List<HouseShowTagEntity> getShowTagList() {
            return showTagList;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getGaodeLongitude() {
            return gaodeLongitude;
        }

        public double getGaodeLatitude() {
            return gaodeLatitude;
        }

        public int getCommuteTime() {
            return commuteTime;
        }

        public String getDistanceInfo() {
            return null == distanceInfo ? "" : distanceInfo;
        }

        public void setDistanceInfo(String distanceInfo) {
            this.distanceInfo = distanceInfo;
        }

        public boolean isVr() {
            return isVr;
        }

        /**
         * Writes isVr, the same field the isVr() getter returns; the public field can also be set
         * directly.
         */
        public void setVr(boolean vr) {
            isVr = vr;
        }

    }
}
