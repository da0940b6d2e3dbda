/*
 * Draws a track with two round thumbs on a 0–100 step scale and lets the user drag them to choose
 * a range. Steps map to x positions between track ends that sit one thumb radius inside the
 * padding, so thumbs at the ends are not clipped. setPrice converts prices to steps without
 * notifying anyone. A touch drag changes one step and reports it through notifyRange, which
 * redraws and calls the listener. minStep never exceeds maxStep: setPrice sorts its two values,
 * and each dragged thumb is clamped against the other.
 */
package com.evnotor.home.widget.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块租金区间条。刻度 0~100，每格代表 100 元（setPrice 传价格 0~10000，10000 表示不限）。
 * 拖动任一滑块时回调 OnRangeListener（参数为两个滑块的刻度，小的在前）。
 */
public class DoubleSlideSeekBar extends View {

    public interface OnRangeListener {
        void onRange(int minStep, int maxStep);
    }

    private static final int MAX_STEP = 100;
    private static final int PRICE_PER_STEP = 100;
    private static final int TRACK_COLOR = Color.parseColor("#e7e7e7");
    private static final int RANGE_COLOR = Color.parseColor("#FF8C07");

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius in pixels (12dp). It also insets both track ends and sets the distance used for
     * touch hits.
     */
    private final float thumbRadius;
    private int fixedWidth = -1;
    private int minStep = 0;
    /**
     * Starts at the top step, which the class comment treats as no upper price limit.
     */
    private int maxStep = MAX_STEP;
    /** 0 无，1 左滑块，2 右滑块 */
    private int dragging;
    private OnRangeListener onRangeListener;

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        trackPaint.setColor(TRACK_COLOR);
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setColor(RANGE_COLOR);
        rangePaint.setStrokeWidth(3 * density);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
        thumbStrokePaint.setColor(RANGE_COLOR);
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        thumbStrokePaint.setStrokeWidth(1.5f * density);
    }

    /**
     * @param width  控件宽度（像素）
     * @param height 可用高度上限（像素），控件高度按滑块大小取
     */
    public void setWidthHeight(int width, int height) {
        // Only the width is stored. The height argument has no effect because onMeasure derives
        // the height from the thumb size.
        this.fixedWidth = width;
        requestLayout();
    }

    public void setOnRangeListener(OnRangeListener listener) {
        this.onRangeListener = listener;
    }

    /**
     * 按价格设置两个滑块（超出 0~10000 的按端点算），不回调监听。
     */
    public void setPrice(int minPrice, int maxPrice) {
        // Integer division truncates toward zero, so 2550 becomes step 25 and 99 becomes step 0.
        // Values past either end are clamped: 12000 becomes 100 and -500 becomes 0.
        int a = clampStep(minPrice / PRICE_PER_STEP);
        int b = clampStep(maxPrice / PRICE_PER_STEP);
        // Arguments given in reverse order are swapped rather than rejected.
        minStep = Math.min(a, b);
        maxStep = Math.max(a, b);
        invalidate();
    }

    private static int clampStep(int step) {
        return Math.max(0, Math.min(MAX_STEP, step));
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float stepToX(int step) {
        // Linear mapping. With trackLeft 20 and trackRight 320, step 25 lands at 20 + 300 × 25 /
        // 100 = 95.
        return trackLeft() + (trackRight() - trackLeft()) * step / MAX_STEP;
    }

    private int xToStep(float x) {
        float width = trackRight() - trackLeft();
        // Before layout, or when the view is narrower than two thumb radii, every x maps to step
        // 0, which also avoids dividing by zero.
        if (width <= 0) {
            return 0;
        }
        // Rounds to the nearest step. A finger 151 px into a 300 px track gives 50.33, so step 50.
        // Fingers beyond either end clamp to 0 or 100.
        return clampStep(Math.round((x - trackLeft()) / width * MAX_STEP));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = fixedWidth >= 0 ? fixedWidth : MeasureSpec.getSize(widthMeasureSpec);
        // Preferred height is the thumb diameter plus one stroke width on each side, plus vertical
        // padding. resolveSize can still shrink it when the parent's spec sets a smaller limit.
        int height = Math.round(thumbRadius * 2 + thumbStrokePaint.getStrokeWidth() * 2)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Vertical centre of the content area. Track, range and both thumbs share it.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = stepToX(minStep);
        float maxX = stepToX(maxStep);
        canvas.drawLine(trackLeft(), cy, trackRight(), cy, trackPaint);
        canvas.drawLine(minX, cy, maxX, cy, rangePaint);
        // Shrinks the circles by the stroke width so the outlined thumb stays within thumbRadius.
        float r = thumbRadius - thumbStrokePaint.getStrokeWidth();
        canvas.drawCircle(minX, cy, r, thumbPaint);
        canvas.drawCircle(minX, cy, r, thumbStrokePaint);
        canvas.drawCircle(maxX, cy, r, thumbPaint);
        canvas.drawCircle(maxX, cy, r, thumbStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float toMin = Math.abs(x - stepToX(minStep));
                float toMax = Math.abs(x - stepToX(maxStep));
                // A touch more than two thumb radii from both thumbs returns false. The view then
                // does not get the rest of that gesture, and the touch can go to views behind it.
                if (Math.min(toMin, toMax) > thumbRadius * 2) {
                    return false;
                }
                // 两个滑块重合时，拖哪一个由第一次移动的方向决定
                dragging = minStep == maxStep ? 0 : (toMin <= toMax ? 1 : 2);
                // Stops the parent, for example a scroll container, from taking over while a thumb
                // is dragged. The request is released on UP or CANCEL.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                int step = xToStep(x);
                if (dragging == 0) {
                    // 重合的两个滑块：按第一次移动的方向选
                    if (step == minStep) {
                        // While the finger stays on the shared step, no thumb is chosen and
                        // nothing changes.
                        return true;
                    }
                    // A move below the shared step takes the left thumb; any other step takes the
                    // right thumb. For example, with both thumbs at 30, a finger at step 27 picks
                    // the left thumb.
                    dragging = step < minStep ? 1 : 2;
                }
                if (dragging == 1) {
                    // A thumb stops at the other thumb's step instead of passing it. The listener
                    // fires only when the step actually changes, not on every move event.
                    step = Math.min(step, maxStep);
                    if (step != minStep) {
                        minStep = step;
                        notifyRange();
                    }
                } else {
                    step = Math.max(step, minStep);
                    if (step != maxStep) {
                        maxStep = step;
                        notifyRange();
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the choice means the next ACTION_DOWN picks a thumb afresh.
                dragging = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    /**
     * Called only by drags. setPrice redraws without it, so values set from code are not echoed
     * back to the listener.
     */
    private void notifyRange() {
        invalidate();
        if (onRangeListener != null) {
            onRangeListener.onRange(minStep, maxStep);
        }
    }
}
