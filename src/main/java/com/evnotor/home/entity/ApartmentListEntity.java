/*
 * Holds one page of apartment estates, with the paging counters pageNo, pageSize, totalPages and
 * totalRecords, and estateList entries giving each estate's id, name, code, room count, image,
 * address, min and max price, introduction, and longitude and latitude kept as strings.
 */
package com.evnotor.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @des 公寓列表
 */
public class ApartmentListEntity implements Serializable {

    public int pageNo;
    public int pageSize;
    public int totalPages;
    public int totalRecords;
    public List<EstateListBean> estateList;

    public static class EstateListBean {
        public String estateId;
        public String estateName;
        public String estateCode;
        public int roomCount;
        public String desc;
        public String imageUrl;
        public String address;
        public double minPrice;
        public double maxPrice;
        public String longitude;
        public String latitude;
        public String introduction;
    }
}
