/*
 * One filter option: key identifies it (FilterOneAdapter compares keys when selecting), value is
 * the shown text, and selected is the only mutable field, false on creation.
 */
package com.evnotor.home.entity;

import java.io.Serializable;

/**
 * 筛选项：显示的文字与选中状态
 */
public class FilterEntity implements Serializable {
    private String key;
    private String value;
    private boolean selected;

    public FilterEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
