/*
 * Report reason with an id and content text and no setters; ReportListEntity wraps a list of them
 * under reportList.
 */
package com.evnotor.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 房源举报原因
 */
public class ReportEntity implements Serializable {
    private long id;
    private String content;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    /**
     * houseComplainList 的返回：reportList
     */
    public static class ReportListEntity implements Serializable {
        private List<ReportEntity> reportList;

        public List<ReportEntity> getReportList() {
            return reportList;
        }
    }
}
