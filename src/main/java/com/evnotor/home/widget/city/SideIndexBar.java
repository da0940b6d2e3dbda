/*
 * Lays out the section labels as equal rows, draws them centred and maps touch Y back to a row
 * index. computeItemHeight runs from setSections and from onSizeChanged, so labels set before
 * layout are spaced once the view has a size, and a zero itemHeight disables both drawing and
 * touch. The highlighted index lasts from press until release or cancel.
 */
package com.evnotor.home.widget.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表右侧的字母索引条。字母竖直排开、整体居中；按下或滑动到某个字母时回调
 * {@link SectionListener#onSectionSelected(String, int)}（同一字母只回调一次），该字母高亮。
 */
public class SideIndexBar extends View {

    public interface SectionListener {
        void onSectionSelected(String sectionChar, int position);
    }

    private static final int TEXT_COLOR = Color.parseColor("#666666");
    private static final int SELECTED_COLOR = Color.parseColor("#FF8C07");

    private final List<String> sections = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxItemHeight;
    private float itemHeight;
    private float topOffset;
    /**
     * -1 means no label is highlighted; setSections and the end of a touch both reset it.
     */
    private int selectedIndex = -1;
    private SectionListener listener;

    public SideIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        // Each row is at most 20dp, so a short list stays compact instead of spreading over the
        // whole bar.
        maxItemHeight = 20 * getResources().getDisplayMetrics().density;
    }

    public SideIndexBar setSectionListener(SectionListener listener) {
        this.listener = listener;
        return this;
    }

    public void setSections(List<String> list) {
        sections.clear();
        if (list != null) {
            sections.addAll(list);
        }
        selectedIndex = -1;
        computeItemHeight();
        invalidate();
    }

    private void computeItemHeight() {
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        // topOffset is left as it was here, but a zero itemHeight stops onDraw and onTouchEvent
        // from using it.
        if (sections.isEmpty() || available <= 0) {
            itemHeight = 0;
            return;
        }
        // Example with paddings 0 and density 3 (maxItemHeight 60): 520px and 26 labels give 20px
        // rows filling the bar with topOffset 0; 520px and 5 labels give 60px rows totalling
        // 300px, so topOffset becomes 110 to centre them.
        itemHeight = Math.min(maxItemHeight, available / (float) sections.size());
        topOffset = getPaddingTop() + (available - itemHeight * sections.size()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeItemHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemHeight <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Moves from the row's vertical centre to the text baseline using the font's top and
        // bottom metrics.
        float textOffset = (fm.bottom - fm.top) / 2f - fm.bottom;
        for (int i = 0; i < sections.size(); i++) {
            paint.setColor(i == selectedIndex ? SELECTED_COLOR : TEXT_COLOR);
            float centerY = topOffset + itemHeight * i + itemHeight / 2f;
            canvas.drawText(sections.get(i), centerX, centerY + textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemHeight <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                // Example: topOffset 110 and itemHeight 60 turn y 200 into (200 - 110) / 60 = 1; a
                // y just above topOffset gives a small negative fraction that the int cast
                // truncates to 0.
                int index = (int) ((event.getY() - topOffset) / itemHeight);
                // Clamping sends touches above the first label or below the last to those labels.
                index = Math.max(0, Math.min(sections.size() - 1, index));
                // The listener fires only when the index changes, so dragging within one letter
                // does not repeat the callback.
                if (index != selectedIndex) {
                    selectedIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.onSectionSelected(sections.get(index), index);
                    }
                }
                // Returning true for ACTION_DOWN keeps the move and up events of the gesture
                // coming to this view.
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing only clears the highlight; the listener is not called.
                selectedIndex = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
