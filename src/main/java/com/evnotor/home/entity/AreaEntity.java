/*
 * Models a province, city and district tree for a drop-down menu, four levels deep: AreaEntity,
 * ChildrenBeanX, ChildrenBean and ChildrenBean4. Each level implements DropDownItem by returning
 * its int id as text and its name as it is, and every level except ChildrenBean4 keeps its next
 * level in a children list. initCity sits beside children on the top level and uses the same
 * second-level type.
 */
package com.evnotor.home.entity;

import com.evnotor.home.widget.dropdownmenu.DropDownItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区的实体类
 */
public class AreaEntity implements DropDownItem, Serializable {

    public List<ChildrenBeanX> initCity;
    public int id;
    public String name;
    public List<ChildrenBeanX> children;

    /**
     * id + "" turns the int into text, so id 12 gives "12"; the id is never null, but the name
     * comes back null if it was never set.
     */
    @Override
    public String getThreeLViewId() {
        return id + "";
    }

    @Override
    public String getThreeLViewName() {
        return name;
    }


    public static class ChildrenBeanX implements DropDownItem, Serializable {
        public int id;
        public String name;

        @Override
        public String getThreeLViewId() {
            return id + "";
        }

        @Override
        public String getThreeLViewName() {
            return name;
        }

        public List<ChildrenBean> children;


        public static class ChildrenBean implements DropDownItem {

            /**
             * The no-argument constructor leaves children null, while the two-argument one starts
             * it as an empty list, so only objects built that way accept add calls right away.
             */
            public ChildrenBean() {
            }

            public ChildrenBean(int id, String name) {
                this.id = id;
                this.name = name;
                children = new ArrayList<>();
            }

            public int id;
            public String name;
            public List<ChildrenBean4> children;

            @Override
            public String getThreeLViewId() {
                return id + "";
            }

            @Override
            public String getThreeLViewName() {
                return name;
            }


            public static class ChildrenBean4 implements DropDownItem {

                public ChildrenBean4() {
                }

                /**
                 * This is the bottom level, so it has no children list, and its constructor only
                 * sets id and name.
                 */
                public ChildrenBean4(int id, String name) {
                    this.id = id;
                    this.name = name;
                }

                public int id;
                public String name;

                @Override
                public String getThreeLViewId() {
                    return id + "";
                }

                @Override
                public String getThreeLViewName() {
                    return name;
                }


            }


        }


    }
}
