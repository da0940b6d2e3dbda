/*
 * Treats a null collection as empty for emptiness checks, size and copying, and looks up a city by
 * name in a list of city entities.
 */
package com.evnotor.home.utils;

import android.text.TextUtils;

import com.evnotor.home.entity.city.CityInfoEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表的判空、取长度与复制，null 按空列表处理。
 */
public class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * null 得到一个新的可修改空列表，否则原样返回同一个列表。
     */
    public static <T> List<T> emptyIfNull(List<T> list) {
        // A non-null list is returned as is, so adding to the result changes the caller's own
        // list.
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * 浅复制为新的 ArrayList；null 得到空列表。
     */
    public static <T> List<T> copyList(List<? extends T> list) {
        // Only the list is new; its elements are shared with the source.
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    /**
     * 城市名是否在列表中（按 cityName 比较）。
     */
    public static boolean containsCity(String cityName, List<CityInfoEntity> cities) {
        if (cities == null) {
            return false;
        }
        for (CityInfoEntity city : cities) {
            // Null entries are skipped. TextUtils.equals treats two nulls as equal, so a null
            // cityName matches an entity whose name is null.
            if (city != null && TextUtils.equals(cityName, city.cityName)) {
                return true;
            }
        }
        return false;
    }
}
