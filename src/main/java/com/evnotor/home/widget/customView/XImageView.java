/*
 * Shows its drawable unscaled and centred, and shifts the drawing by a pair of offsets for a
 * parallax effect. setGyroscopeManager registers the view with a ParallaxSensor; setOffset stores
 * the offsets and redraws; onMeasure works out how far the image may move on each axis; and onDraw
 * translates the canvas by those limits times the offsets before the normal drawing.
 */
package com.evnotor.home.widget.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class XImageView extends AppCompatImageView {

    /**
     * Multipliers for maxOffsetX and maxOffsetY, used as given without a range check.
     */
    private double offsetX;
    private double offsetY;
    private float maxOffsetX;
    private float maxOffsetY;


    public XImageView(Context context) {
        super(context);
        initView();
    }

    public XImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public XImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setScaleType(ScaleType.CENTER);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.CENTER);
    }

    public void setGyroscopeManager(ParallaxSensor gyroscopeManager) {
        if (gyroscopeManager != null) {
            gyroscopeManager.addImageView(this);
        }
    }

    public void setOffset(double offsetX, double offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        if (getDrawable() != null) {
            int drawableWidth = getDrawable().getIntrinsicWidth();
            int drawableHeight = getDrawable().getIntrinsicHeight();
            // Half the gap between the intrinsic size and the content size; e.g. a 1200 px wide
            // image in a 1000 px content width gives 100. abs gives a smaller image the same room,
            // and without a drawable the previous limits are kept.
            maxOffsetX = Math.abs((drawableWidth - viewWidth) * 0.5f);
            maxOffsetY = Math.abs((drawableHeight - viewHeight) * 0.5f);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null || isInEditMode()) {
            super.onDraw(canvas);
            return;
        }
        double offsetPercentX = offsetX;
        double offsetPercentY = offsetY;
        //如果要反向，可以在左边添加负号
        float tx = (float) (maxOffsetX * offsetPercentX);
        float ty = (float) (maxOffsetY * offsetPercentY);

        canvas.save();
        //对移动距离进行放大。
        canvas.translate(tx * 1.1f, 0f);
        canvas.translate(0f, ty * 1.1f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
