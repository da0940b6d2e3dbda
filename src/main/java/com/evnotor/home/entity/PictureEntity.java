/*
 * Picture picked by the user: the local path and the address returned after upload. Both start
 * null and are set independently.
 */
package com.evnotor.home.entity;

import java.io.Serializable;

/**
 * 选中的图片：本地路径，以及上传后服务器返回的地址
 */
public class PictureEntity implements Serializable {
    private String path;
    private String imageUrl;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
