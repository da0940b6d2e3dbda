/*
 * Holds one news item: a title and the url string it links to.
 */
package com.evnotor.home.entity.home;

import java.io.Serializable;

public class HomePageDaMaiMessageEntity implements Serializable {

    /**
     * title : 云浮飓风首次覆盖优品多家员工安然无恙
     * newsUrl :
     */
    public String title;
    public String newsUrl;
}
