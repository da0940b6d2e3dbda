/*
 * Holds a list of SearchTypeDetailEntity categories behind a getter and setter; the getter returns
 * the stored list itself, not a copy.
 */
package com.evnotor.home.entity.searchHouse;

import java.io.Serializable;
import java.util.List;

public class SearchHouseCategoryEntity implements Serializable {

    private List<SearchTypeDetailEntity> categoryList;

    public List<SearchTypeDetailEntity> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<SearchTypeDetailEntity> categoryList) {
        this.categoryList = categoryList;
    }

}
