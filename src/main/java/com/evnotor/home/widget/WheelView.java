/*
 * A ScrollView holding one TextView per entry in a vertical column, with its height locked to
 * displayItemCount rows so the middle row shows the selection between two drawn lines. setItems
 * pads the list with offset empty rows at each end and measures the first row to get the row
 * height. All positions are then derived from scrollY divided by that height. After a release,
 * scrollStopChecker polls scrollY until it stops changing, snaps to the nearest row and notifies
 * the listener, while onScrollChanged only recolors during scrolling.
 */
package com.evnotor.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器。可见 offset*2+1 行，中间一行为选中项，上下各有 offset 个空行占位。
 * 选中下标 selectedIndex 含这 offset 个空行：第一个选项的下标是 offset。
 * 手指离开且滚动停下后对齐到最近一行，并回调 OnItemSelectedListener。
 */
public class WheelView extends ScrollView {

    public interface OnItemSelectedListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int TEXT_COLOR = Color.parseColor("#bbbbbb");
    private static final int SELECTED_COLOR = Color.parseColor("#0288ce");
    private static final int LINE_COLOR = Color.parseColor("#83cde6");
    /**
     * Polling interval in milliseconds used to detect that a fling has ended.
     */
    private static final long CHECK_DELAY = 50;

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The default of 1 gives three visible rows; setOffset updates this field and displayItemCount
     * together.
     */
    private int offset = 1;
    private int displayItemCount = 3;
    /**
     * Stays 0 until setItems measures a row. While it is 0, onMeasure, onScrollChanged,
     * dispatchDraw and the snap skip their row logic.
     */
    private int itemHeight;
    private int selectedIndex = 1;
    /**
     * The scrollY from the previous poll, compared with the current one to detect a stop.
     */
    private int lastScrollY;
    private OnItemSelectedListener listener;

    private final Runnable scrollStopChecker = new Runnable() {
        @Override
        public void run() {
            // A changed scroll position means the fling continues, so the checker posts itself
            // again every 50 ms until two reads match.
            int scrollY = getScrollY();
            if (scrollY != lastScrollY) {
                lastScrollY = scrollY;
                postDelayed(this, CHECK_DELAY);
                return;
            }
            if (itemHeight == 0) {
                return;
            }
            // Example: itemHeight 60 and scrollY 95 give row round(1.58) = 2, so selectedIndex is
            // 2 + offset.
            int row = Math.round(scrollY / (float) itemHeight);
            // The last real option sits at row size - 2*offset - 1; e.g. offset 1 and 5 options
            // make 7 items and maxRow 4.
            int maxRow = Math.max(0, items.size() - offset * 2 - 1);
            row = Math.max(0, Math.min(maxRow, row));
            selectedIndex = row + offset;
            smoothScrollTo(0, row * itemHeight);
            refreshItemColors();
            // With offset 0 and no items, selectedIndex 0 is out of range, so no callback is made.
            if (listener != null && selectedIndex < items.size()) {
                listener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    /**
     * 选中行上下各显示几行，须在 setItems 之前设置。
     */
    public void setOffset(int offset) {
        // Negative offsets count as 0, which leaves a single visible row.
        this.offset = Math.max(0, offset);
        this.displayItemCount = this.offset * 2 + 1;
    }

    public void setItems(List<String> list) {
        items.clear();
        // The leading blanks let the first option sit in the middle row at scrollY 0.
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        if (list != null) {
            items.addAll(list);
        }
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        container.removeAllViews();
        for (String item : items) {
            container.addView(createItemView(item));
        }
        // Selects the first real option, but does not reset the scroll position.
        selectedIndex = offset;
        if (!items.isEmpty()) {
            View first = container.getChildAt(0);
            // UNSPECIFIED measures the row at its natural height: 20sp single-line text plus 15dp
            // padding above and below. Every row is built the same way, so one measurement stands
            // for all of them.
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = first.getMeasuredHeight();
        }
        refreshItemColors();
        requestLayout();
    }

    /**
     * 滚动到第 position 个选项（不含空行），不回调监听。
     */
    public void setSeletion(int position) {
        // Clamps position to the real options; e.g. position 10 with 5 options gives row 4.
        final int row = Math.max(0, Math.min(position, Math.max(0, items.size() - offset * 2 - 1)));
        selectedIndex = row + offset;
        refreshItemColors();
        // Posted so the scroll runs later, after pending layout work, rather than during this
        // call.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, row * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private TextView createItemView(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int padding = Math.round(15 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    private void refreshItemColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == selectedIndex ? SELECTED_COLOR : TEXT_COLOR);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0) {
            // An exact height of itemHeight * displayItemCount, e.g. 60 * 3 = 180 px, shows
            // exactly offset rows above and below the middle one.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * displayItemCount, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (itemHeight > 0) {
            // Updates the highlight while scrolling, ignoring indexes in the trailing blanks; the
            // listener is not called here.
            int row = Math.round(t / (float) itemHeight);
            int index = row + offset;
            if (index != selectedIndex && index < items.size() - offset) {
                selectedIndex = index;
                refreshItemColors();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // On release, starts watching for the fling to end. Any pending check is removed first, so
        // only one poll loop runs.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            removeCallbacks(scrollStopChecker);
            postDelayed(scrollStopChecker, CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (itemHeight > 0) {
            // 选中行的上下两条线，随滚动固定在可见区域中间
            float top = getScrollY() + itemHeight * offset;
            float bottom = top + itemHeight;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the poll loop from running after detach.
        removeCallbacks(scrollStopChecker);
        super.onDetachedFromWindow();
    }
}
