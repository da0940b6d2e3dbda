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
     * 按 zoneId 去掉已显示的板块，保持返回顺序
     */
    public static CopyOnWriteArrayList<MapCommonLocationEntity> filterNewZones(List<MapCommonLocationEntity> shown, List<MapCommonLocationEntity> incoming) {
        Set<Long> ids = new HashSet<>();
        for (MapCommonLocationEntity entity : shown) {
            ids.add(entity.zoneId);
        }
        CopyOnWriteArrayList<MapCommonLocationEntity> result = new CopyOnWriteArrayList<>();
        for (MapCommonLocationEntity entity : incoming) {
            if (ids.add(entity.zoneId)) {
                result.add(entity);
            }
        }
        return result;
    }

    /**
     * 按 regionAddressId 去掉已显示的地址，保持返回顺序
     */
    public static CopyOnWriteArrayList<MapCommonLocationEntity> filterNewAddresses(List<MapCommonLocationEntity> shown, List<MapCommonLocationEntity> incoming) {
        Set<Long> ids = new HashSet<>();
        for (MapCommonLocationEntity entity : shown) {
            ids.add(entity.regionAddressId);
        }
        CopyOnWriteArrayList<MapCommonLocationEntity> result = new CopyOnWriteArrayList<>();
        for (MapCommonLocationEntity entity : incoming) {
            if (ids.add(entity.regionAddressId)) {
                result.add(entity);
            }
        }
        return result;
    }
}
