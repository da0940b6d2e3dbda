/*
 * Upload payload made of the inherited header fields plus page and event lists, which start empty
 * and are filled through the getters.
 */
package com.talrabex.lib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次上传的数据块：头信息加上库中缓存的页面和事件记录
 */
public class DataBlock extends HeaderInfo {

    /**
     * The getters return these live lists, so StaticsAgent adds to them directly.
     */
    private List<Page> pageList = new ArrayList<>();
    private List<Event> eventList = new ArrayList<>();

    public List<Page> getPageList() {
        return pageList;
    }

    public List<Event> getEventList() {
        return eventList;
    }
}
