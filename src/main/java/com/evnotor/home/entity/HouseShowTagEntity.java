/*
 * Describes one listing tag, shown as text with colors or as an icon with its size, plus a link
 * opened on tap.
 */
package com.evnotor.home.entity;

import java.io.Serializable;

public class HouseShowTagEntity implements Serializable {
    private String tagName;//文字内容
    private String tagColor;//文本颜色
    private String backgroundColor;//渐变色数组
    private String borderColor;//渐变色数组
    /**
     * The public icon fields have no null guard, so they stay null unless assigned.
     */
    public boolean isShowIcon;//标签：false   icon图标：true
    public String tagIcon;//icon图标地址
    /**
     * Icon width and height are strings in px.
     */
    public String iconWidth;//icon图标宽 px
    public String iconHeight;//icon图标高 px
    public String url;//点击跳转地址

    /**
     * Getters and setters of the four private fields turn null into "", so setTagColor(null) then
     * getTagColor() gives "", and a field never set also reads as "".
     */
    public String getTagName() {
        return tagName == null ? "" : tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName == null ? "" : tagName;
    }

    public String getTagColor() {
        return tagColor == null ? "" : tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor == null ? "" : tagColor;
    }

    public String getBackgroundColor() {
        return backgroundColor == null ? "" : backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor == null ? "" : backgroundColor;
    }

    public String getBorderColor() {
        return borderColor == null ? "" : borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor == null ? "" : borderColor;
    }


}
