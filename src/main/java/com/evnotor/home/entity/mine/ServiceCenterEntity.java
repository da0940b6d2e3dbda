/*
 * Entry in the service center. Local entries are built with a title, an icon resource id and a
 * url. image has no setter or constructor argument, so it stays null unless filled from outside.
 * ServiceCenterListEntity groups entries under a tag.
 */
package com.evnotor.home.entity.mine;

import java.io.Serializable;
import java.util.List;

/**
 * 服务中心的一项：本地项有图标资源，服务器项有图片地址和跳转地址
 */
public class ServiceCenterEntity implements Serializable {
    private String title;
    private int resId;
    /**
     * Image address used by server-provided entries; the constructor leaves it null.
     */
    private String image;
    private String url;

    public ServiceCenterEntity(String title, int resId, String url) {
        this.title = title;
        this.resId = resId;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public int getResId() {
        return resId;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 一组服务：分组名和其中的各项
     */
    public static class ServiceCenterListEntity implements Serializable {
        private String tag;
        private List<ServiceCenterEntity> list;

        public ServiceCenterListEntity(String tag, List<ServiceCenterEntity> list) {
            this.tag = tag;
            this.list = list;
        }

        public String getTag() {
            return tag;
        }

        public List<ServiceCenterEntity> getList() {
            return list;
        }
    }
}
