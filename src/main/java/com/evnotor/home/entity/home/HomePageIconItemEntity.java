package com.evnotor.home.entity.home;

import java.io.Serializable;

/**
 * One iconList entry; the sample carries no sortNum.
 */
public class HomePageIconItemEntity implements Serializable {

    /**
     * picUrl :
     * title : 钛K租
     * destinationUrl :
     * code : 0635001
     */

    //首页图标说明
    public String code;
    //图片地址
    public String picUrl;
    //功能名字
    public String title;
    //顺序
    public int sortNum;
    //具体地址
    public String destinationUrl;
}
