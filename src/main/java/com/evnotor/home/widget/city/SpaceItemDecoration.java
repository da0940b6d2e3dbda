/*
 * getItemOffsets gives every item space pixels on the left, right and bottom, and only adapter
 * position 0 space on top, so neighbouring items are separated by one space rather than two.
 */
package com.evnotor.home.widget.city;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直列表的间距：每项左右和下方留 space 像素，第一项上方也留。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? space : 0;
    }
}
