package com.evnotor.home.entity.home;

import java.io.Serializable;

/**
 * One entry of HomePageHeadEntity.focusPictureList; every field, including the URLs, is plain
 * text.
 */
public class HomePageBannerEntity implements Serializable {

    /**
     * picUrl :
     * title : 冬季暖身活动，有趣有礼有祝福，来跟我们一起玩
     * introduction : 冬季暖身活动，有趣有礼有祝福，来跟我们一起玩
     * linkUrl :
     * thumbnail :
     */

    //图片链接
    public String picUrl;
    //主题
    public String title;
    //简介
    public String introduction;
    //超链接
    public String linkUrl;
    //缩略图
    public String thumbnail;
}
