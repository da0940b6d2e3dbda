/*
 * Adapts GridSpaceDecoration to the city grids by forwarding the span count and spacing and fixing
 * both of its boolean options to false.
 */
package com.evnotor.home.widget.city;

import com.evnotor.home.utils.GridSpaceDecoration;

/**
 * 城市网格（最近访问、热门城市）的间距：列间、行间各 spacing 像素，四周不留，每列等宽。
 */
public class CityItemDecoration extends GridSpaceDecoration {

    public CityItemDecoration(int spanCount, int spacing) {
        super(spanCount, spacing, false, false);
    }
}
