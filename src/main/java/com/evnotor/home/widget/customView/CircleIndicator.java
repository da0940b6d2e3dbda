/*
 * setViewPager subscribes to the pager's page changes and to its adapter's data changes; page
 * selection updates current and redraws, while data changes re-read both count and current through
 * updateCount. onMeasure sizes the view from count, and onDraw centres one dot per page,
 * highlighting current.
 */
package com.evnotor.home.widget.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点页码指示：每页一个圆点，当前页实心高亮，随翻页更新。
 */
public class CircleIndicator extends View {

    private static final int NORMAL_COLOR = Color.parseColor("#d8d8d8");
    private static final int SELECTED_COLOR = Color.parseColor("#FF8C07");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private ViewPager viewPager;
    private int count;
    /**
     * Index of the highlighted dot, taken from the pager's selected page.
     */
    private int current;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    private final android.database.DataSetObserver dataSetObserver = new android.database.DataSetObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }
    };

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
    }

    /**
     * 绑定 ViewPager（可重复调用，适配器须已设置；适配器数据变化时圆点数跟着变）。
     */
    public void setViewPager(ViewPager pager) {
        // Listeners are removed from the previous pager before binding, so binding the same pager
        // again does not add duplicates.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            PagerAdapter old = viewPager.getAdapter();
            if (old != null) {
                // Unregistering an observer that was never registered throws
                // IllegalStateException, e.g. when the pager's adapter was replaced after binding.
                try {
                    old.unregisterDataSetObserver(dataSetObserver);
                } catch (IllegalStateException ignored) {
                    // 未注册过
                }
            }
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageChangeListener);
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null) {
                // Only the adapter present at binding time is observed.
                adapter.registerDataSetObserver(dataSetObserver);
            }
        }
        updateCount();
    }

    private void updateCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        count = adapter == null ? 0 : adapter.getCount();
        // current is re-read from the pager so the highlight stays right after the page count
        // changes.
        current = viewPager == null ? 0 : viewPager.getCurrentItem();
        // requestLayout is needed because the measured width depends on count.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 3 (radius 9, spacing 24): 5 dots need 5 * 18 + 4 * 24 = 186px plus
        // horizontal padding; 0 dots need only the padding.
        int width = Math.round(count * radius * 2 + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float total = count * radius * 2 + (count - 1) * spacing;
        // The dot row is centred in the content area, and adding radius makes startX the centre of
        // the first dot.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? SELECTED_COLOR : NORMAL_COLOR);
            // Each following dot centre is one diameter plus one spacing further right.
            canvas.drawCircle(startX + i * (radius * 2 + spacing), cy, radius, paint);
        }
    }
}
