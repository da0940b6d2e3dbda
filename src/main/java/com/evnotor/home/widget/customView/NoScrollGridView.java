/*
 * Adds no behaviour of its own. It only passes the constructor arguments to MyGridView, so it
 * measures and scrolls exactly as MyGridView does.
 */
package com.evnotor.home.widget.customView;

import android.content.Context;
import android.util.AttributeSet;

import com.evnotor.home.widget.MyGridView;

/**
 * 不滚动的 GridView：高度展开到能放下全部格子（放在 ScrollView 等可滚动容器里用），与 MyGridView 相同。
 */
public class NoScrollGridView extends MyGridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
