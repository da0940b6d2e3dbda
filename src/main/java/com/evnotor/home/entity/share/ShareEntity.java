/*
 * Holds share content: title, introduction, link, picture and thumbnail URLs, plus effectiveTime
 * and ineffectiveTime as longs.
 */
package com.evnotor.home.entity.share;

import java.io.Serializable;

public class ShareEntity implements Serializable {

    public long effectiveTime;
    public long ineffectiveTime;
    public String introduction;
    public boolean isIntelligent;
    public String linkUrl;
    public String picUrl;
    public String thumbnail;
    public String title;
}
