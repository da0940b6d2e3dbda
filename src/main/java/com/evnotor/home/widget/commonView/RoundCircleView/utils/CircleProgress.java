/*
 * A faint full circle is drawn as the track, then the progress arc is drawn over it with a sweep
 * proportional to value out of 100. setValue drives value through a ValueAnimator whose updates
 * redraw the view. The arc shader is rebuilt by updateShader both when colours change and in
 * onSizeChanged, because the sweep gradient needs the view's centre, and onDetachedFromWindow
 * cancels any running animation.
 */
package com.evnotor.home.widget.commonView.RoundCircleView.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 圆环进度（启动页跳过按钮外圈的倒计时）。从 12 点方向顺时针画，满值 100。
 * setValue 在 animTime 毫秒内从当前值匀速走到新值；setGradientColors 传颜色资源 id，
 * 一个颜色为纯色，多个颜色沿圆环渐变。
 */
public class CircleProgress extends View {

    private static final float MAX_VALUE = 100f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int[] gradientColors;
    private long animTime = 1000;
    private float value;
    private ValueAnimator animator;

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both strokes are 2dp wide.
        float strokeWidth = 2 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        // The track is a mostly transparent white.
        trackPaint.setColor(Color.parseColor("#33ffffff"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        // A round cap gives the arc rounded ends.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
    }

    /**
     * @param colorResIds 颜色资源 id
     */
    public void setGradientColors(int[] colorResIds) {
        if (colorResIds == null || colorResIds.length == 0) {
            gradientColors = null;
        } else {
            gradientColors = new int[colorResIds.length];
            for (int i = 0; i < colorResIds.length; i++) {
                gradientColors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
            }
        }
        updateShader();
        invalidate();
    }

    public void setAnimTime(long animTime) {
        this.animTime = animTime;
    }

    public void setValue(float target) {
        // The target is clamped to 0..100, e.g. 150 becomes 100 and -5 becomes 0.
        final float end = Math.max(0f, Math.min(MAX_VALUE, target));
        if (animator != null) {
            // Cancelling the previous animation stops its listener from overwriting value; the new
            // one starts from wherever value currently is, e.g. 40 halfway through an earlier run.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(value, end);
        animator.setDuration(animTime);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            value = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private void updateShader() {
        // The shader is cleared first so a stale gradient cannot override the plain colour set
        // below.
        arcPaint.setShader(null);
        if (gradientColors == null) {
            arcPaint.setColor(Color.WHITE);
        } else if (gradientColors.length == 1) {
            arcPaint.setColor(gradientColors[0]);
        } else if (getWidth() > 0) {
            Shader shader = new SweepGradient(getWidth() / 2f, getHeight() / 2f, gradientColors, null);
            arcPaint.setShader(shader);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds are inset by half the stroke width so the stroke stays inside the padded
        // area.
        float half = arcPaint.getStrokeWidth() / 2f;
        arcBounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                w - getPaddingRight() - half, h - getPaddingBottom() - half);
        updateShader();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is drawn first so the progress arc paints over it.
        canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
        if (value > 0) {
            canvas.save();
            // 渐变起点与进度起点都在 12 点方向
            canvas.rotate(-90, arcBounds.centerX(), arcBounds.centerY());
            // The sweep is 360 * value / 100, e.g. 25 gives 90 degrees, ending at the 3 o'clock
            // position once the canvas is rotated.
            canvas.drawArc(arcBounds, 0, 360f * value / MAX_VALUE, false, arcPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
