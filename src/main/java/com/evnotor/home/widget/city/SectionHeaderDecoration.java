/*
 * Draws a thin divider in onDrawOver between each pair of neighbouring visible children that are
 * both view type 0 and touch each other. A section header offset from CityItemDecoration2 leaves a
 * gap between the two rows, so no line is drawn where a header sits.
 */
package com.evnotor.home.widget.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 城市列表行之间的细分隔线：画在相邻两个普通城市行（view type 0）之间，左侧缩进与分组标题文字对齐。
 * 分组标题和非城市行处不画。
 */
public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int indent;
    private final float lineHeight;

    public SectionHeaderDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        indent = Math.round(16 * density);
        // Never thinner than 1px; at density 3 the line is 1.5px.
        lineHeight = Math.max(1f, 0.5f * density);
        paint.setColor(Color.parseColor("#e7e7e7"));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int left = parent.getPaddingLeft() + indent;
        int right = parent.getWidth() - parent.getPaddingRight();
        // The loop stops one child early because each step pairs a child with the child after it.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            View next = parent.getChildAt(i + 1);
            int position = parent.getChildAdapterPosition(child);
            int nextPosition = parent.getChildAdapterPosition(next);
            // Views being removed or not yet bound have no adapter position and are skipped.
            if (position == RecyclerView.NO_POSITION || nextPosition == RecyclerView.NO_POSITION) {
                continue;
            }
            // 下一行上方有分组标题时两行不相邻
            if (adapter.getItemViewType(position) == 0 && adapter.getItemViewType(nextPosition) == 0
                    && next.getTop() - child.getBottom() <= 0) {
                // Adding translationY keeps the line attached to the row while item animations
                // move it.
                float bottom = child.getBottom() + child.getTranslationY();
                c.drawRect(left, bottom - lineHeight, right, bottom, paint);
            }
        }
    }
}
