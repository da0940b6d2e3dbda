/*
 * Adds alphabetical section headers to a RecyclerView of cities. getItemOffsets reserves
 * sectionHeight pixels above each row for which isSectionStart is true, onDraw paints a header
 * into that gap, and onDrawOver paints a pinned header for the first visible child's section over
 * all rows. isSectionStart compares a row's section with the previous row's, and isCityRow checks
 * positions against both the cities list and the adapter count, so the list and the adapter must
 * index the same rows. Both draw passes go through drawSection.
 */
package com.evnotor.home.widget.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.evnotor.home.entity.city.City;

import java.util.List;

/**
 * 城市列表的字母分组标题：每组（City.getSection()）第一个城市行上方画一条标题栏，
 * 列表顶部的标题随滚动吸顶，被下一组标题顶出。
 * 只处理普通城市行（adapter 的 view type 为 0）；定位、最近访问、热门和底部提示行不加标题。
 * cities 与 adapter 使用同一个列表。
 */
public class CityItemDecoration2 extends RecyclerView.ItemDecoration {

    private final List<City> cities;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final int sectionHeight;
    private final int textPaddingLeft;

    public CityItemDecoration2(Context context, List<City> cities) {
        this.cities = cities;
        float density = context.getResources().getDisplayMetrics().density;
        // The 30dp header height is converted to pixels, e.g. 90px at density 3; the same value is
        // used for the reserved offset and the drawn bar, so they line up.
        sectionHeight = Math.round(30 * density);
        textPaddingLeft = Math.round(16 * density);
        backgroundPaint.setColor(Color.parseColor("#f4f4f4"));
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    private boolean isCityRow(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Checking against both the list size and the adapter count makes NO_POSITION (-1) from
        // views being removed, or a row past either end, return false instead of throwing.
        return adapter != null && position >= 0 && position < cities.size()
                && position < adapter.getItemCount() && adapter.getItemViewType(position) == 0;
    }

    private boolean isSectionStart(RecyclerView parent, int position) {
        if (!isCityRow(parent, position)) {
            return false;
        }
        // Position 0, or a city row right after a non-city row such as the hot-city grid, always
        // opens a section, whatever its letter.
        if (position == 0 || !isCityRow(parent, position - 1)) {
            return true;
        }
        // TextUtils.equals treats two null sections as equal, so consecutive rows with a null
        // section do not each get a header.
        return !TextUtils.equals(cities.get(position).getSection(), cities.get(position - 1).getSection());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, isSectionStart(parent, position) ? sectionHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isSectionStart(parent, position)) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The header's bottom edge sits at the top of the child's margin box, so it fills
                // exactly the sectionHeight gap that getItemOffsets reserved.
                int bottom = child.getTop() - lp.topMargin;
                drawSection(c, left, right, bottom - sectionHeight, cities.get(position).getSection());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        // No pinned header is drawn while a location, recent, hot or footer row is at the top.
        if (!isCityRow(parent, position)) {
            return;
        }
        int top = parent.getPaddingTop();
        // 下一组的第一行快到顶部时，把当前吸顶标题向上推
        if (isSectionStart(parent, position + 1)) {
            // The pinned header's bottom is aligned with the first child's bottom, so it slides up
            // once that bottom comes within sectionHeight of the top padding; e.g. sectionHeight
            // 90, paddingTop 0 and a child bottom of 60 give top = -30, pushing a third of the
            // header off screen.
            int nextTop = first.getBottom() - sectionHeight;
            top = Math.min(top, nextTop);
        }
        drawSection(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top,
                cities.get(position).getSection());
    }

    private void drawSection(Canvas c, int left, int right, int top, String section) {
        c.drawRect(left, top, right, top + sectionHeight, backgroundPaint);
        textPaint.getTextBounds(section, 0, section.length(), textBounds);
        // The baseline centres the measured glyph height in the bar, e.g. top 0, sectionHeight 90
        // and a text height of 30 give a baseline of 60; textBounds is a reused field that each
        // call overwrites.
        float baseline = top + sectionHeight / 2f + textBounds.height() / 2f;
        c.drawText(section, left + textPaddingLeft, baseline, textPaint);
    }
}
