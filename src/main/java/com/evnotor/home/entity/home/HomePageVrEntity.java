/*
 * Holds a title, a content text and a vrUrl string for a single VR entry.
 */
package com.evnotor.home.entity.home;

import java.io.Serializable;

public class HomePageVrEntity implements Serializable {

    /**
     * title : 优1空间
     * content : 把看房搬到家，在家也可以逛公寓ˆɷˆ
     * vrUrl :
     */
    public String title;
    public String content;
    public String vrUrl;
}
