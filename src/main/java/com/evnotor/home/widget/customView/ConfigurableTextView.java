/*
 * Pins a TextView's measured size from code. setWidthHeight stores pixel values and requests a
 * layout. onMeasure then swaps the measure spec of each axis whose stored value is zero or more
 * for an EXACTLY spec of that size, so the parent's limits for that axis no longer apply.
 */
package com.evnotor.home.widget.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可由代码指定宽高的 TextView（地图筛选标签按屏幕宽度均分）。
 */
public class ConfigurableTextView extends TextView {

    /**
     * -1 means "measure normally". 0 counts as a fixed size and gives an empty axis.
     */
    private int fixedWidth = -1;
    private int fixedHeight = -1;

    public ConfigurableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 固定宽高（像素），小于 0 的一项按布局参数测量。
     */
    public void setWidthHeight(int width, int height) {
        this.fixedWidth = width;
        this.fixedHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each axis is checked on its own, so a width can be fixed while the height still follows
        // the layout parameters.
        if (fixedWidth >= 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY);
        }
        if (fixedHeight >= 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
