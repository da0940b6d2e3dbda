/*
 * Holds the launch-screen pictures, each with a thumbnail, picture, link, title and introduction;
 * hasScreenPic tells whether there are any.
 */
package com.evnotor.home.entity.advertise;

import com.evnotor.home.utils.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;

// 广告
public class AdvertiseEntity implements Serializable {

    /**启动页广告的轮播图片地址*/
    public ArrayList<ScreenPics> startScreenPics;

    /**
     * Delegates to ListUtils.isEmpty, so how a null list is treated depends on that helper.
     */
    public boolean hasScreenPic(){
        return !ListUtils.isEmpty(startScreenPics);
    }

    public static class ScreenPics implements Serializable{

        /**启动页轮播图片的缩略图地址*/
        public String  thumbnail;

        /**启动页图片简介*/
        public String  introduction;

        /**启动页轮播图片的地址*/
        public String  picUrl;

        /**启动页图片跳转的地址*/
        public String  linkUrl;
        public String  title;
    }
}
