/*
 * Filters a fresh batch of map location entities down to those whose id is not already among the
 * shown ones. Zones are keyed by zoneId and addresses by regionAddressId. Both public methods
 * delegate to filterNew, passing a different id extractor.
 */
package com.evnotor.home.widget;

import com.evnotor.home.entity.home.MapCommonLocationEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 地图找房时合并板块、地址标记：从新返回的数据里挑出地图上还没有的点
 */
public class MapMarkerMerger {

    /**
     * Lets filterNew run unchanged for either id field.
     */
    private interface IdOf {
        long of(MapCommonLocationEntity entity);
    }

    /**
     * 按 zoneId 去掉已显示的板块，保持返回顺序
     */
    public static CopyOnWriteArrayList<MapCommonLocationEntity> filterNewZones(List<MapCommonLocationEntity> shown, List<MapCommonLocationEntity> incoming) {
        return filterNew(shown, incoming, entity -> entity.zoneId);
    }

    /**
     * 按 regionAddressId 去掉已显示的地址，保持返回顺序
     */
    public static CopyOnWriteArrayList<MapCommonLocationEntity> filterNewAddresses(List<MapCommonLocationEntity> shown, List<MapCommonLocationEntity> incoming) {
        return filterNew(shown, incoming, entity -> entity.regionAddressId);
    }

    private static CopyOnWriteArrayList<MapCommonLocationEntity> filterNew(List<MapCommonLocationEntity> shown, List<MapCommonLocationEntity> incoming,
                                                                          IdOf id) {
        Set<Long> ids = new HashSet<>();
        for (MapCommonLocationEntity entity : shown) {
            ids.add(id.of(entity));
        }
        // A new list is built on each call; neither input list is changed.
        CopyOnWriteArrayList<MapCommonLocationEntity> result = new CopyOnWriteArrayList<>();
        for (MapCommonLocationEntity entity : incoming) {
            // Set.add returns false for an id already present, so this one call both rejects shown
            // entities and drops repeats within incoming, keeping only the first. Example: shown
            // ids {1} and incoming ids 1, 2, 2, 3 give result ids 2, 3.
            if (ids.add(id.of(entity))) {
                result.add(entity);
            }
        }
        return result;
    }
}
