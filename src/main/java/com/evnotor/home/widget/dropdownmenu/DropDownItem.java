/*
 * Each drop-down entry exposes an id and the name shown in lists.
 */
package com.evnotor.home.widget.dropdownmenu;

public interface DropDownItem {
    String getThreeLViewId();

    String getThreeLViewName();
}
