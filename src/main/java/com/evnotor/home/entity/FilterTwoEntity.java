/*
 * Left-column category of a two-level filter. type names the category and list holds its
 * right-column options. Two mutable fields record state: whether this category is selected, and
 * which option inside it was chosen.
 */
package com.evnotor.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 两级筛选的左侧分类，带右侧的筛选项
 */
public class FilterTwoEntity implements Serializable {
    private String type;
    private List<FilterEntity> list;
    /**
     * Chosen option within list. It is null until set, and the setter does not check that the
     * option belongs to list.
     */
    private FilterEntity selectedFilterEntity;
    private boolean selected;

    public FilterTwoEntity(String type, List<FilterEntity> list) {
        this.type = type;
        this.list = list;
    }

    public String getType() {
        return type;
    }

    public List<FilterEntity> getList() {
        return list;
    }

    public FilterEntity getSelectedFilterEntity() {
        return selectedFilterEntity;
    }

    public void setSelectedFilterEntity(FilterEntity selectedFilterEntity) {
        this.selectedFilterEntity = selectedFilterEntity;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
