/*
 * Wraps a single list of keyword strings in a Serializable holder.
 */
package com.evnotor.home.entity.searchHouse;

import java.io.Serializable;
import java.util.List;

public class SearchHotRecommendEntity implements Serializable {
    public List<String> keywords;
}
