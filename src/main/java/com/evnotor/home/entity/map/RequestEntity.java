package com.evnotor.home.entity.map;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Collects the filters for a room search: commute position, mode and time; city, region and zone
 * ids; sort field and direction; keyword; room types; price range; features and chamber counts.
 * Sorting is set through int codes that setOrderBy and setSortType translate into the strings the
 * getters return. The static key strings name each parameter.
 */
public class RequestEntity implements Serializable {

    public final static String TAG = "RequestEntity";

    /**
     * These are parameter names, one per filter. The two commute coordinate keys differ from their
     * field names; for example, commuteLatitudeKey is "commuteGaodeLatitude".
     */
    public static String featuresKey = "features";
    public static String chamberCountsKey = "chamberCounts";
    public static String cityIdKey = "cityId";
    public static String regionIdKey = "regionId";
    public static String zoneIdKey = "zoneId";
    public static String commuteTimeKey = "commuteTime";
    public static String commuteTypeKey = "commuteType";
    public static String commuteLatitudeKey = "commuteGaodeLatitude";
    public static String commuteLongitudeKey = "commuteGaodeLongitude";
    public static String orderByKey = "orderBy";
    public static String sortTypeKey = "sortType";
    public static String keywordKey = "keyword";
    public static String typesKey = "types";
    public static String minPriceKey = "minPrice";
    public static String maxPriceKey = "maxPrice";

    private double commuteLongitude;//出行经度
    private double commuteLatitude;//出行纬度
    /**
     * Defaults to 1, and commuteTime defaults to 15, so a fresh request already carries a commute
     * mode and time.
     */
    private int commuteType = 1;//出行方式 1--公交 2--开车
    private int commuteTime = 15;//出行时间

    /**
     * The ids default to 0 until set.
     */
    private long cityId;//城市标识ID
    private long regionId;//区域标识ID
    private long zoneId;//片区或者商圈的地理位置编号

    /**
     * Stays "" until setOrderBy receives a code from 0 to 5. sortType likewise stays "" until
     * setSortType gets 1 or 2.
     */
    private String orderBy = "";//排序的字段  modifyTime   minRentPrice   roomArea
    private String sortType = "";//序列的方式 asc   desc
    private String keyword;//搜索关键字
    /**
     * Left null until setTypes runs; the list is stored as passed, not copied.
     */
    private List<Integer> types;//房间的类型 1--主卧 2--次卧 3--隔间 82--雅舍 0--全部
    /**
     * Both prices default to 0.0, and nothing here checks that minPrice is at most maxPrice.
     */
    private double minPrice;//筛选的区间最低价格
    private double maxPrice;//筛选的区间最高价格
    private List<Integer> features;//房间的特点
    private List<Map<String, Integer>> chamberCounts;//公寓家的类型
    /**
     * Read and written only through getIsInit and setIsInit, and left out of toString.
     */
    private boolean isInitData = false;

    public double getCommuteLongitude() {
        return commuteLongitude;
    }

    public void setCommuteLongitude(double commuteLongitude) {
        this.commuteLongitude = commuteLongitude;
    }

    public double getCommuteLatitude() {
        return commuteLatitude;
    }

    public void setCommuteLatitude(double commuteLatitude) {
        this.commuteLatitude = commuteLatitude;
    }

    public int getCommuteType() {
        return commuteType;
    }

    public void setCommuteType(int commuteType) {
        this.commuteType = commuteType;
    }

    public int getCommuteTime() {
        return commuteTime;
    }

    public void setCommuteTime(int commuteTime) {
        this.commuteTime = commuteTime;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public long getRegionId() {
        return regionId;
    }

    public void setRegionId(long regionId) {
        this.regionId = regionId;
    }

    public long getZoneId() {
        return zoneId;
    }

    public void setZoneId(long zoneId) {
        this.zoneId = zoneId;
    }

    public boolean getIsInit() {
        return isInitData;
    }

    public void setIsInit(boolean initData) {
        isInitData = initData;
    }

    public String getOrderBy() {
        return orderBy;
    }

    /**
     * Each code picks a field and a direction. Codes 0 and 1 give modifyTime, 2 and 3 give
     * minRentPrice, and 4 and 5 give roomArea; even codes call setSortType(1) for asc and odd
     * codes setSortType(2) for desc. For example, 3 gives orderBy "minRentPrice" and sortType
     * "desc". Any other code leaves both fields unchanged. A later setSortType call overrides the
     * direction chosen here.
     */
    public void setOrderBy(int orderBy) {
        // 偶数为升序，奇数为降序
        switch (orderBy) {
            case 0:
                this.orderBy = "modifyTime";
                setSortType(1);
                break;
            case 1:
                this.orderBy = "modifyTime";
                setSortType(2);
                break;
            case 2:
                this.orderBy = "minRentPrice";
                setSortType(1);
                break;
            case 3:
                this.orderBy = "minRentPrice";
                setSortType(2);
                break;
            case 4:
                this.orderBy = "roomArea";
                setSortType(1);
                break;
            case 5:
                this.orderBy = "roomArea";
                setSortType(2);
                break;
        }
    }

    public String getSortType() {
        return sortType;
    }

    /**
     * Only 1 maps to "asc" and 2 to "desc"; any other value leaves the previous sortType in place.
     */
    public void setSortType(int sortType) {
        switch (sortType) {
            case 1:
                this.sortType = "asc";
                break;
            case 2:
                this.sortType = "desc";
                break;
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<Integer> getTypes() {
        return types;
    }

    public void setTypes(List<Integer> types) {
        this.types = types;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public List<Integer> getFeatures() {
        return features;
    }

    public void setFeatures(List<Integer> features) {
        this.features = features;
    }

    public List<Map<String, Integer>> getChamberCounts() {
        return chamberCounts;
    }

    public void setChamberCounts(List<Map<String, Integer>> chamberCounts) {
        this.chamberCounts = chamberCounts;
    }

    @Override
    public String toString() {
        // Lists every field except isInitData.
        return "RequestEntity{" +
                "commuteLongitude=" + commuteLongitude +
                ", commuteLatitude=" + commuteLatitude +
                ", commuteType=" + commuteType +
                ", commuteTime=" + commuteTime +
                ", cityId=" + cityId +
                ", regionId=" + regionId +
                ", zoneId=" + zoneId +
                ", orderBy='" + orderBy + '\'' +
                ", sortType='" + sortType + '\'' +
                ", keyword='" + keyword + '\'' +
                ", types=" + types +
                ", minPrice=" + minPrice +
                ", maxPrice=" + maxPrice +
                ", features=" + features +
                ", chamberCounts=" + chamberCounts +
                '}';
    }
}
