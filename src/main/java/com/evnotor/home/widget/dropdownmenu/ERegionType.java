/*
 * Declares three region kinds, REGION, SUB_WAY and AROUND, with no extra data or behavior.
 */
package com.evnotor.home.widget.dropdownmenu;

/**
 *地区类型
 */
public enum ERegionType {
    REGION, SUB_WAY, AROUND;
}
