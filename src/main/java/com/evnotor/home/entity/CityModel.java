/*
 * Serializable three-level tree of city, area and business-district entries, each with an int id
 * and a name; each children list nests one level deeper, ending at ChildrenBean.
 */
package com.evnotor.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 城市-区域-商圈三级数据（与 AreaEntity 同形）
 */
public class CityModel implements Serializable {
    public int id;
    public String name;
    public List<ChildrenBeanX> children;

    public static class ChildrenBeanX implements Serializable {
        public int id;
        public String name;
        public List<ChildrenBean> children;

        public static class ChildrenBean implements Serializable {
            public int id;
            public String name;
        }
    }
}
