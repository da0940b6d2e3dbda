/*
 * Aggregates the home page payload: one VR entry plus lists of banner pictures, news items,
 * estates and icons. Each list element is typed by its own entity class in this package.
 */
package com.evnotor.home.entity.home;

import java.io.Serializable;
import java.util.ArrayList;

public class HomePageHeadEntity implements Serializable {

    /**
     * marketVR : {"title":"优1空间","content":"把看房搬到家，在家也可以逛公寓ˆɷˆ","vrUrl":""}
     * focusPictureList : [{"picUrl":"","title":"冬季暖身活动，有趣有礼有祝福，来跟我们一起玩","introduction":"冬季暖身活动，有趣有礼有祝福，来跟我们一起玩","linkUrl":"","thumbnail":""}]
     * newsList : [{"title":"云浮飓风首次覆盖优品多家员工安然无恙","newsUrl":""}]
     * estateList : [{"maxPrice":9004,"estateName":"A+二期","minPrice":1000,"address":"","imageUrl":"","roomCount":3,"longitude":112.049999,"talent":false,"introduction":"单间基本在3个月后开始招租哦。"}]
     * iconList : [{"picUrl":"","title":"钛K租","destinationUrl":"","code":"0635001"}]
     */
    public HomePageVrEntity marketVR;
    /**
     * The lists stay null until assigned, so check them before iterating.
     */
    public ArrayList<HomePageBannerEntity> focusPictureList;
    public ArrayList<HomePageDaMaiMessageEntity> newsList;
    public ArrayList<HomePageBrandApartmentEntity> estateList;
    public ArrayList<HomePageIconItemEntity> iconList;
}
