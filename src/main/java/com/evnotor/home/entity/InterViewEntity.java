/*
 * Holds one page of interview items with paging counters, each item giving picture, link, estate
 * name, introduction, thumbnail and title.
 */
package com.evnotor.home.entity;

import java.io.Serializable;
import java.util.List;

public class InterViewEntity implements Serializable {

    public int pageNo;
    public int pageSize;
    public int totalPages;
    public int totalRecords;
    public List<InterviewListBean> interviewList;

    public static class InterviewListBean implements Serializable {

        public String picUrl;
        public String linkUrl;
        public String estateName;
        public String introduction;
        public String thumbnail;
        public String title;
    }
}
