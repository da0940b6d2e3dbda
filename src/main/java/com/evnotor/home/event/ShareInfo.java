/*
 * Mutable holder of share fields: text, link, images, paging numbers, target.
 */
package com.evnotor.home.event;

import java.util.ArrayList;

public class ShareInfo {
    public String title;
    public String url;
    public String imageUrl;
    public String summary;
    public int pageIndex;
    public int pageSize;
    public ArrayList<String> imagePaths;
    public String shareTarget;
}
