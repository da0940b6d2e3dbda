/*
 * Draws a filled rounded rectangle with a small triangular notch pointing up from its top edge,
 * behind the children this layout holds. The corner radius, fill color, notch position and inset
 * come from XML attributes read once in the constructor. onDraw rebuilds the rectangle and
 * triangle from them and the current padding on every pass.
 */
package com.evnotor.home.widget.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evnotor.home.R;

/**
 * @description 灰色箭头样式View
 */
public class ArrowBgView extends FrameLayout {

    private int cornerRadius;
    /**
     * 箭头离边缘距离
     */
    private int arrowInset;
    /**
     * 背景颜色
     */
    private int fillColor;
    /**
     * 左侧间距
     */
    private int arrowLeftOffset;
    /**
     * 右侧间距
     */
    private int arrowRightOffset;

    /**
     * Values of the direction attribute; any other value falls to the centered notch in onDraw.
     */
    private static final int ARROW_LEFT = -1;
    private static final int ARROW_CENTER = 0;
    private static final int ARROW_RIGHT = 1;

    private Paint paint;
    private Path path;

    /**
     * Defaults to -1, so without the attribute the notch sits near the left.
     */
    private int arrowDirection;

    public ArrowBgView(Context context) {
        this(context, null);
    }

    public ArrowBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
        // A background, even a transparent one, makes this FrameLayout run onDraw, which a
        // ViewGroup skips by default.
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        initPaint();
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index within R.styleable.ArrowBgView, and each missing one falls
        // back to a dp default converted at this screen's density.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArrowBgView);

        cornerRadius = (int) typedArray.getDimension(1, dpToPx(context, 4));
        arrowInset = (int) typedArray.getDimension(5, dpToPx(context, 5));
        arrowLeftOffset = (int) typedArray.getDimension(3, dpToPx(context, 20));
        arrowRightOffset = (int) typedArray.getDimension(4, dpToPx(context, 20));

        fillColor = typedArray.getColor(0, Color.parseColor("#F5F5F5"));

        arrowDirection = typedArray.getInt(2, -1);

        typedArray.recycle();
    }

    private void initPaint() {
        paint = new Paint();
        //是否启用抗锯齿功能
        paint.setAntiAlias(true);
        //画笔宽度
        paint.setStrokeWidth(1f);
        //填充方式
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);

        // Reused on every draw; onDraw resets it first so triangles from earlier passes do not
        // pile up.
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int viewHeight = this.getHeight();
        int viewWidth = this.getWidth();

        // Inset by padding plus arrowInset on every side, which leaves a band arrowInset high
        // above the rectangle for the notch.
        RectF rect = new RectF(getPaddingLeft() + arrowInset, getPaddingTop() + arrowInset, viewWidth - getPaddingRight() - arrowInset, viewHeight - getPaddingBottom() - arrowInset);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        int topX;
        int topY;
        int leftX;
        int leftY;
        int rightX;
        int rightY;
        // Each case puts the apex on the top padding line and both base corners arrowInset lower,
        // on the rectangle's top edge, so notch and rectangle form one shape.
        switch (arrowDirection) {
            case ARROW_RIGHT:
                topX = viewWidth - (getPaddingLeft() + getPaddingRight() + arrowRightOffset + arrowInset / 2);
                topY = getPaddingTop();

                leftX = viewWidth - (getPaddingLeft() + getPaddingRight() + arrowRightOffset + arrowInset + 5);
                leftY = getPaddingTop() + arrowInset;

                rightX = viewWidth - (getPaddingLeft() + getPaddingRight() + arrowRightOffset - 5);
                rightY = getPaddingTop() + arrowInset;
                break;
            case ARROW_LEFT:
                // With inset 10, offset 40 and no padding, the apex is at (45,0) and the base runs
                // from (35,10) to (55,10).
                topX = getPaddingLeft() + arrowLeftOffset + arrowInset / 2;
                topY = getPaddingTop();

                leftX = getPaddingLeft() + arrowLeftOffset - 5;
                leftY = getPaddingTop() + arrowInset;

                rightX = getPaddingLeft() + arrowLeftOffset + arrowInset + 5;
                rightY = getPaddingTop() + arrowInset;
                break;
            case ARROW_CENTER:
            default:
                // The centered notch has a fixed 10 px base whatever arrowInset is.
                topX = viewWidth / 2;
                topY = getPaddingTop();

                leftX = topX - 5;
                leftY = getPaddingTop() + arrowInset;

                rightX = topX + 5;
                rightY = getPaddingTop() + arrowInset;
                break;
        }
        path.reset();
        path.moveTo(topX, topY);
        path.lineTo(leftX, leftY);
        path.lineTo(rightX, rightY);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    private static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5
        // + 0.5, so 8 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
