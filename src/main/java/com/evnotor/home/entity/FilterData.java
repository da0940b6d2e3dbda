/*
 * Holder for the filter view's two-level categories, sort options and filter options. The class
 * never assigns these lists itself, so each getter returns null until the fields are filled from
 * outside.
 */
package com.evnotor.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * FilterView 的数据：分类（两级）、排序、筛选
 */
public class FilterData implements Serializable {
    private List<FilterTwoEntity> category;
    private List<FilterEntity> sorts;
    private List<FilterEntity> filters;

    public List<FilterTwoEntity> getCategory() {
        return category;
    }

    public List<FilterEntity> getSorts() {
        return sorts;
    }

    public List<FilterEntity> getFilters() {
        return filters;
    }
}
