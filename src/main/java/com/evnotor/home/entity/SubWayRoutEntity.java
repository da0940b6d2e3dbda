/*
 * Models subway lines and their stations as drop-down items, with SubWayRoutList holding the full
 * list of lines. Each line and each station exposes an id and a display name through the
 * DropDownItem methods. The getters never return null: a null string or list is replaced on first
 * read by an empty value, which is stored back into the field so that later reads and edits share
 * that same instance.
 */
package com.evnotor.home.entity;

import com.evnotor.home.widget.dropdownmenu.DropDownItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 地铁线路实体类
public class SubWayRoutEntity implements DropDownItem, Serializable {
    private long id;
    private String subwayRouteName;//线路名
    private List<SubWayStationEntity> subwayStationInfo;

    public SubWayRoutEntity() {
    }

    public SubWayRoutEntity(long id, String subwayRouteName) {
        this.id          = id;
        this.subwayRouteName = subwayRouteName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSubwayRouteName() {
        // Writes the empty string back into the field, so a null name keeps reading as empty from
        // then on.
        return subwayRouteName == null ? subwayRouteName = "" : subwayRouteName;
    }

    public void setSubwayRouteName(String subwayRouteName) {
        this.subwayRouteName = subwayRouteName;
    }

    public List<SubWayStationEntity> getSubwayStationInfo() {
        // The lazily created list is stored in the field, so adding to the returned list changes
        // this entity. A later setSubwayStationInfo(null) clears the list until the next read
        // creates a new one.
        return subwayStationInfo == null ? subwayStationInfo=new ArrayList<>() : subwayStationInfo;
    }

    public void setSubwayStationInfo(List<SubWayStationEntity> subwayStationInfo) {
        this.subwayStationInfo = subwayStationInfo;
    }

    @Override
    public String getThreeLViewId() {
        // Converts the numeric id to text, so id 12 gives "12" and an unset id gives "0".
        return String.valueOf(getId());
    }

    @Override
    public String getThreeLViewName() {
        return getSubwayRouteName();
    }

    /**
     * 站点实体类
     */
    public static class SubWayStationEntity implements DropDownItem, Serializable {
        private String stationCode;//站点编码
        private String stationName;//站点名称

        public SubWayStationEntity() {
        }

        public SubWayStationEntity(String stationCode, String stationName) {
            this.stationCode = stationCode;
            this.stationName    = stationName;
        }

        public String getStationCode() {
            return stationCode == null ? stationCode = "" : stationCode;
        }

        public void setStationCode(String stationCode) {
            this.stationCode = stationCode;
        }

        public String getStationName() {
            return stationName == null ? stationName = "" : stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        @Override
        public String getThreeLViewId() {
            // Stations use their code string, not a number, as the drop-down id; a null code reads
            // as empty.
            return getStationCode();
        }

        @Override
        public String getThreeLViewName() {
            return getStationName();
        }
    }

    /**
     * 地铁线路列表
     */
    public static class SubWayRoutList implements Serializable {
        private List<SubWayRoutEntity> subwayRouteInfo;

        public List<SubWayRoutEntity> getSubwayRouteInfo() {
            return subwayRouteInfo == null ? subwayRouteInfo = new ArrayList<>() : subwayRouteInfo;
        }

        public void setSubwayRouteInfo(List<SubWayRoutEntity> subwayRouteInfo) {
            // Unlike the other setters, this one replaces null with a new list immediately, so the
            // field is never null after a call.
            this.subwayRouteInfo = subwayRouteInfo == null ? new ArrayList<>() : subwayRouteInfo;
        }
    }
}
