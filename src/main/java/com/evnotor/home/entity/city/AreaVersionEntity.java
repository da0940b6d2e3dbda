/*
 * Holds an area version string and turns null into an empty string on both write and read, so the
 * getter never returns null.
 */
package com.evnotor.home.entity.city;

import java.io.Serializable;

public class AreaVersionEntity implements Serializable {


    /**
     * areaVersion : 1559920959000
     */
    private String areaVersion;

    public String getAreaVersion() {
        return areaVersion==null?"":areaVersion;
    }

    public void setAreaVersion(String areaVersion) {
        this.areaVersion = areaVersion==null?"":areaVersion;
    }
}
