/*
 * Draws a single stroked arc whose start angle and sweep are the only drawing state. Either
 * setPullProgress sets them from the pull ratio, or an infinite animator started by start()
 * advances the angle and makes the sweep grow and shrink. setPullProgress is ignored while that
 * animator runs. stop cancels the animator and zeroes the sweep, so onDraw draws nothing until the
 * next pull. Detaching from the window also cancels the animator.
 */
package com.evnotor.home.widget.refreshView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 圆弧进度指示（SwipeToLoadLayout 的头部/底部用）。
 * 下拉过程中用 setPullProgress 按拉动比例画出一段随拉动转动的圆弧；刷新中 start() 连续旋转，
 * 圆弧长度来回伸缩；stop() 停止并清空。圆弧画在视图中心，直径取宽高中较小者减去内边距（最大 28dp）。
 */
public class GoogleCircleProgressView extends View {

    private static final int DEFAULT_COLOR = 0xFFFF8C07;
    private static final float MAX_SWEEP = 270f;
    private static final float MIN_SWEEP = 20f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * 28dp in pixels: the largest arc diameter, also used for the preferred size.
     */
    private final float maxDiameter;
    private float pullProgress;
    private float startAngle;
    private float sweepAngle;
    private ValueAnimator spinAnimator;

    public GoogleCircleProgressView(Context context) {
        this(context, null);
    }

    public GoogleCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoogleCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        maxDiameter = 28 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2.5f * density);
        paint.setColor(DEFAULT_COLOR);
    }

    /**
     * 拉动比例（1 为到达触发距离），只在未旋转时生效。
     */
    public void setPullProgress(float progress) {
        if (isSpinning()) {
            return;
        }
        // Negative input counts as 0. Values above 1 keep turning the arc while the sweep stays
        // capped at 270°.
        pullProgress = Math.max(0f, progress);
        float p = Math.min(1f, pullProgress);
        sweepAngle = MAX_SWEEP * p;
        // Half a turn per unit of progress, starting at 12 o'clock. Progress 0.5 gives a 135°
        // sweep starting at 0° (3 o'clock); progress 1 gives 270° starting at 90°.
        startAngle = -90f + 360f * pullProgress * 0.5f;
        invalidate();
    }

    public void start() {
        if (isSpinning()) {
            return;
        }
        // Each cycle runs 0→1 over 1333 ms and repeats until the animator is cancelled.
        spinAnimator = ValueAnimator.ofFloat(0f, 1f);
        spinAnimator.setDuration(1333);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float lastValue;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // When the animation repeats, the value wraps and delta turns negative. For
                // example 0.98 then 0.02 gives -0.96, and adding 1 yields 0.04 of a turn. The
                // first frame measures from 0.
                float delta = value - lastValue;
                if (delta < 0) {
                    delta += 1f;
                }
                lastValue = value;
                // Turning continues from wherever the pull left the angle, so the arc does not
                // jump when spinning starts.
                startAngle = (startAngle + delta * 360f) % 360f;
                // 圆弧在一个周期内先伸长后缩短
                float wave = (float) (1 - Math.cos(2 * Math.PI * value)) / 2f;
                // The sweep is 20° at values 0 and 1 and 270° at 0.5. A value of 0.25 gives wave
                // 0.5 and a 145° sweep.
                sweepAngle = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * wave;
                invalidate();
            }
        });
        spinAnimator.start();
    }

    public void stop() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
        // startAngle is kept; the next setPullProgress sets it again.
        pullProgress = 0f;
        sweepAngle = 0f;
        invalidate();
    }

    public boolean isSpinning() {
        // After stop or detach the animator is null, so this returns false and setPullProgress
        // works again.
        return spinAnimator != null && spinAnimator.isRunning();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred size: the maximum diameter plus one stroke width on each side, then the
        // padding of each axis.
        int size = Math.round(maxDiameter + paint.getStrokeWidth() * 2);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sweepAngle <= 0f) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Subtracting one stroke width keeps half a stroke on each side inside the content box. A
        // box too small for any arc skips drawing.
        float diameter = Math.min(maxDiameter, Math.min(width, height) - paint.getStrokeWidth());
        if (diameter <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        arcBounds.set(cx - diameter / 2f, cy - diameter / 2f, cx + diameter / 2f, cy + diameter / 2f);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the endlessly repeating animator so it does not keep requesting frames for a
        // detached view.
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
        super.onDetachedFromWindow();
    }
}
