/*
 * Draws a circular thermostat dial: a track and a progress arc that both start at canvas angle
 * 120°, a ring of ticks, a rectangular knob at the end of the progress arc, and texts at fixed
 * offsets for the current temperature, unit, label and chosen setpoint. setTemperature stores a
 * setpoint that onSizeChanged turns into the sweep angle, the setpoint text and the knob position,
 * so it has to be called before the view is laid out to have an effect. A drag that starts near
 * the knob changes angle in onTouchEvent, which moves the knob, rewrites the setpoint text and
 * redraws; lifting the finger hands that text to the listener. getQuadrantFormAngle clamps angle
 * to 1..300 and selects one of four formulas, each of which puts the knob at canvas angle 120°
 * plus angle.
 */
package com.evnotor.home.widget.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evnotor.home.R;

import online.bellenex.DensityUtils;

public class TemperatureControlLayout extends View {

    /**
     * Stroke of the progress arc and also the length of each tick, both drawn outward from radius.
     */
    private float progressWidth;
    private int progressColor;
    /**
     * Canvas rotation of the first tick, in degrees clockwise from 3 o'clock; the arcs do not use
     * it and always start at 120°.
     */
    private float startAngle;
    /**
     * Sweep of the background track in degrees, and the factor that maps the setpoint to angle in
     * onSizeChanged; the default of 360 makes the track a full ring.
     */
    private float sweepRange;

    private int trackColor;
    private float trackWidth;

    private float dialRatio;

    private float tickWidth;
    private int tickColor;

    private int temperatureColor;
    private float temperatureTextSize;
    /**
     * Shown as the large number; only setTemperature changes it.
     */
    private long currentTemperature;

    /**
     * Read only in onSizeChanged, so a later setTemperature call does not move the knob until the
     * size changes again.
     */
    private double temperatureSetpoint;
    private CharSequence hint;

    private int unitColor;
    private float unitTextSize;

    /**
     * Divides the part of the setpoint above 35 when it is converted to a sweep.
     */
    private float maxTemperature;

    private CharSequence label;
    private int labelColor;
    private float labelTextSize;

    private float extraOffset;

    private int settingColor;
    private float settingTextSize;
    private CharSequence subtitle;

    /**
     * 150 dp in pixels, passed to DensityUtils.measureSize as the fallback size.
     */
    private int defaultSize;
    private float spareOffset;
    private float scaleOffset;

    private int rangeOffset;

    /**
     * Oval shared by both arcs; it is built so the stroke centre lies strokeWidth/2 outside
     * radius, which puts the stroke band between radius and radius + strokeWidth.
     */
    private RectF arcBounds;
    /**
     * Centre of the whole view, not of the padded content area.
     */
    private Point center;

    private Paint trackPaint;
    private Paint progressPaint;

    private Paint knobFillPaint;
    private Paint knobStrokePaint;

    private Paint tickPaint;

    /**
     * Receives temperatureText on ACTION_UP; it is called without a null check, so it must be set
     * before the view can be touched.
     */
    private StringCallback listener;

    private TextPaint temperaturePaint;
    private TextPaint unitPaint;
    private TextPaint labelPaint;
    private TextPaint settingPaint;

    /**
     * Setpoint in whole degrees as text, drawn with ℃ and sent to the listener.
     */
    private String temperatureText = "";

    // sweep of the progress arc in degrees, kept within 1..300
    private int angle;

    /**
     * Inner edge of the tick and arc band; the knob centre sits 20 px beyond it.
     */
    private float radius;

    /**
     * Last touch point that changed angle, or the ACTION_DOWN point; it is the reference for the
     * next delta and for the near-knob test.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * Knob centre, written by onSizeChanged and ACTION_MOVE and read by drawKnob.
     */
    private float knobX;
    private float knobY;

    public TemperatureControlLayout(Context context) {
        super(context);
    }

    /**
     * initPaints uses the colours and sizes that initAttributes stores, so the two calls must run
     * in this order.
     */
    public TemperatureControlLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        arcBounds = new RectF();
        center = new Point();
        initAttributes(context, attrs);
        initPaints(context, attrs);
    }

    /**
     * Only stores the values; no redraw is requested, and angle, temperatureText and the knob are
     * derived from the setpoint only in onSizeChanged.
     */
    public void setTemperature(double temperatureSetpoint, long currentTemperature) {
        this.temperatureSetpoint = temperatureSetpoint;
        this.currentTemperature = currentTemperature;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by numeric index within the CircleProgressBar styleable, so each
        // index depends on the attribute order declared there; the dimension defaults are raw
        // pixels.
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.CircleProgressBar);
        progressWidth = array.getDimension(3, 15);
        progressColor = array.getColor(2, context.getResources().getColor(R.color.colorSignupButton));
        startAngle = array.getFloat(14, 270.0F);
        sweepRange = array.getFloat(15, 360.0F);
        trackColor = array.getColor(4, Color.GRAY);
        trackWidth = array.getDimension(5, 15);
        dialRatio = array.getFloat(16, 0.33F);
        tickWidth = array.getDimension(8, 5);
        tickColor = array.getColor(6, Color.WHITE);
        temperatureColor = array.getColor(21, Color.BLACK);
        temperatureTextSize = array.getDimension(22, 15);
        hint = array.getString(17);
        unitColor = array.getColor(18, Color.BLACK);
        unitTextSize = array.getDimension(19, 30);
        maxTemperature = array.getFloat(12, 100);
        label = array.getString(9);
        labelColor = array.getColor(10, Color.BLACK);
        labelTextSize = array.getDimension(11, 15);
        array.recycle();
        // The setpoint colour comes from a resource and its 50 px text size is fixed rather than
        // styleable.
        settingColor = context.getResources().getColor(R.color.pickerview_timebtn_nor);
        settingTextSize = 50f;
    }

    private void initPaints(Context context, AttributeSet attrs) {

        defaultSize = DensityUtils.dp2px(context, 150);

        temperaturePaint = new TextPaint();
        temperaturePaint.setTextAlign(Paint.Align.CENTER);
        temperaturePaint.setColor(temperatureColor);
        temperaturePaint.setTextSize(temperatureTextSize);
        temperaturePaint.setAntiAlias(true);

        unitPaint = new TextPaint();
        unitPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setColor(unitColor);
        unitPaint.setTextSize(unitTextSize);

        labelPaint = new TextPaint();
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(labelTextSize);

        settingPaint = new TextPaint();
        settingPaint.setTextAlign(Paint.Align.CENTER);
        settingPaint.setColor(settingColor);
        settingPaint.setTextSize(settingTextSize);

        tickPaint = new Paint();
        tickPaint.setColor(tickColor);
        tickPaint.setStrokeWidth(tickWidth);
        tickPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setStrokeCap(Paint.Cap.BUTT);
        progressPaint.setAntiAlias(true);

        knobFillPaint = new Paint();
        knobFillPaint.setColor(Color.WHITE);
        knobFillPaint.setStyle(Paint.Style.FILL);
        knobFillPaint.setAntiAlias(true);

        knobStrokePaint = new Paint();
        // The knob outline reuses the track colour.
        knobStrokePaint.setColor(trackColor);
        knobStrokePaint.setStyle(Paint.Style.STROKE);
        knobStrokePaint.setStrokeWidth(3);
        knobStrokePaint.setAntiAlias(true);

        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(trackWidth);
        trackPaint.setStrokeCap(Paint.Cap.BUTT);
        trackPaint.setAntiAlias(true);
    }

    public void setTemperatureControlListener(StringCallback temperatureControlListener) {
        this.listener = temperatureControlListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each dimension goes to DensityUtils.measureSize with defaultSize, and the result
        // replaces what the super call measured.
        int width = DensityUtils.measureSize(widthMeasureSpec, defaultSize);
        int height = DensityUtils.measureSize(heightMeasureSpec, defaultSize);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: setpoint 50, maxTemperature 100 and sweepRange 360 give ratio 0.15 and angle
        // 54; a setpoint below 35 gives a negative angle, which getQuadrantFormAngle below clamps
        // to 1.
        double ratio = (temperatureSetpoint - 35) / (double)maxTemperature;
        angle = (int) (sweepRange * ratio);
        // The setpoint is truncated, so 50.9 shows as 50.
        temperatureText = "" + (int)temperatureSetpoint;

        float strokeWidth = Math.max(progressWidth, trackWidth);
        int contentWidth = w - this.getPaddingLeft() - this.getPaddingRight();
        int contentHeight = h - this.getPaddingTop() - this.getPaddingBottom();

        // Example: a 600 × 600 view with no padding and 15 px strokes gives minSize 570, radius
        // 285 - 50 = 235, and an arc oval from 57.5 to 542.5 on each axis.
        int minSize = Math.min(contentWidth - (int) strokeWidth * 2, contentHeight - (int) strokeWidth * 2);
        radius = minSize / 2 - 50;
        center.x = w / 2;
        center.y = h / 2;
        arcBounds.left = center.x - radius - strokeWidth / 2f;
        arcBounds.top = center.y - radius - strokeWidth / 2f;
        arcBounds.right = center.x + radius + strokeWidth / 2f;
        arcBounds.bottom = center.y + radius + strokeWidth / 2f;

        // Example: angle 54 takes case 2 with 60 - 54 = 6°, and the sign flips turn that into cos
        // 174° and sin 174°, which is canvas angle 120° + 54° at distance radius + 20.
        switch (getQuadrantFormAngle()) {
            case 1:
                knobY = (float) (center.y + Math.sin((angle - 240) / 180.0F * Math.PI) * (radius + 20));
                knobX = (float) (center.x + Math.cos((angle - 240) / 180.0F * Math.PI) * (radius + 20));
                break;
            case 2:
                knobY = (float) (center.y + Math.sin((60 - angle) / 180.0F * Math.PI) * (radius + 20));
                knobX = (float) (center.x - Math.cos((60 - angle) / 180.0F * Math.PI) * (radius + 20));
                break;
            case 3:
                knobY = (float) (center.y - Math.sin((angle - 60) / 180.0F * Math.PI) * (radius + 20));
                knobX = (float) (center.x - Math.cos((angle - 60) / 180.0F * Math.PI) * (radius + 20));
                break;
            case 4:
                knobY = (float) (center.y - Math.sin((90 - (angle - 150)) / 180.0F * Math.PI) * (radius + 20));
                knobX = (float) (center.x + Math.cos((90 - (angle - 150)) / 180.0F * Math.PI) * (radius + 20));
                break;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onDraw(Canvas canvas) {
        // Texts are drawn first and the knob last, so the knob covers the arcs and ticks beneath
        // it.
        super.onDraw(canvas);
        drawCurrentTemperature(canvas);
        drawUnit(canvas);
        drawLabel(canvas);
        drawSettingHint(canvas);
        drawSettingValue(canvas);
        drawArcs(canvas);
        drawTicks(canvas);
        drawKnob(canvas);
    }

    /**
     * Every text position is a fixed pixel offset from center and does not scale with radius;
     * label is dereferenced directly, so the label attribute has to be set.
     */
    private void drawLabel(Canvas canvas) {
        canvas.save();
        canvas.drawText(label.toString().trim(), center.x, center.y + 200, labelPaint);
        canvas.restore();
    }

    private void drawUnit(Canvas canvas) {
        canvas.save();
        canvas.drawText("℃", center.x + 165, center.y + 80, unitPaint);
        canvas.restore();
    }

    private void drawCurrentTemperature(Canvas canvas) {
        canvas.save();
        canvas.drawText("" + (int) currentTemperature, center.x - 40, center.y + 80, temperaturePaint);
        canvas.restore();
    }

    private void drawSettingHint(Canvas canvas) {
        canvas.save();
        canvas.drawText("设置水温 ", center.x - 55, center.y + 320, labelPaint);
        canvas.restore();
    }

    private void drawSettingValue(Canvas canvas) {
        canvas.save();
        // Shows temperatureText, the value that onTouchEvent updates while dragging.
        canvas.drawText(temperatureText + "℃", center.x + 105, center.y + 320, settingPaint);
        canvas.restore();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void drawKnob(Canvas canvas) {
        canvas.save();
        switch (getQuadrantFormAngle()) {
            case 1:
                canvas.rotate(-(90 - (angle - 240)), knobX, knobY);
                canvas.drawRoundRect(knobX - 19, knobY - 39, knobX + 19, knobY + 59, 5, 5, knobFillPaint);
                canvas.drawRoundRect(knobX - 19, knobY - 39, knobX + 19, knobY + 59, 5, 5, knobStrokePaint);
                break;
            case 2:
                canvas.rotate(90 - (60 - angle), knobX, knobY);
                canvas.drawRoundRect(knobX - 19, knobY - 39, knobX + 19, knobY + 59, 5, 5, knobFillPaint);
                canvas.drawRoundRect(knobX - 19, knobY - 39, knobX + 19, knobY + 59, 5, 5, knobStrokePaint);
                break;
            case 3:
                canvas.rotate(-(90 - (angle - 60)), knobX, knobY);
                canvas.drawRoundRect(knobX - 19, knobY - 59, knobX + 19, knobY + 39, 5, 5, knobFillPaint);
                canvas.drawRoundRect(knobX - 19, knobY - 59, knobX + 19, knobY + 39, 5, 5, knobStrokePaint);
                break;
            case 4:
                canvas.rotate(angle - 150, knobX, knobY);
                canvas.drawRoundRect(knobX - 19, knobY - 59, knobX + 19, knobY + 39, 5, 5, knobFillPaint);
                canvas.drawRoundRect(knobX - 19, knobY - 59, knobX + 19, knobY + 39, 5, 5, knobStrokePaint);
                break;
        }
        canvas.restore();
    }

    private void drawArcs(Canvas canvas) {
        canvas.save();
        // With angle capped at 300, the progress arc runs from 120° to at most 420°, which is 60°,
        // in the lower right.
        canvas.drawArc(arcBounds, 120.0F, sweepRange, false, trackPaint);
        canvas.drawArc(arcBounds, 120.0F, angle, false, progressPaint);
        canvas.restore();
    }

    private void drawTicks(Canvas canvas) {
        canvas.save();
        // Draws 151 ticks, 2° apart, covering 300° clockwise from startAngle; each is drawn along
        // the +x axis of the rotated canvas, from radius outward by progressWidth.
        canvas.rotate(startAngle, center.x, center.y);
        for (int i = 0; i <= 150; i++) {
            canvas.drawLine(center.x + radius, center.y, center.x + radius + progressWidth, center.y, tickPaint);
            canvas.rotate(2, center.x, center.y);
        }
        canvas.restore();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchDownY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Fires on every release, even when no drag happened.
                listener.onResult(temperatureText);
                break;
            case MotionEvent.ACTION_MOVE:

                double sinY = 0;
                double cosX = 0;
                // Recomputes the current knob centre with the same formulas as onSizeChanged;
                // getQuadrantFormAngle also clamps angle first.
                switch (getQuadrantFormAngle()) {
                    case 1:
                        sinY = center.y + Math.sin((angle - 240) / 180.0F * Math.PI) * (radius + 20);
                        cosX = center.x + Math.cos((angle - 240) / 180.0F * Math.PI) * (radius + 20);
                        break;
                    case 2:
                        sinY = center.y + Math.sin((60 - angle) / 180.0F * Math.PI) * (radius + 20);
                        cosX = center.x - Math.cos((60 - angle) / 180.0F * Math.PI) * (radius + 20);
                        break;
                    case 3:
                        sinY = center.y - Math.sin((angle - 60) / 180.0F * Math.PI) * (radius + 20);
                        cosX = center.x - Math.cos((angle - 60) / 180.0F * Math.PI) * (radius + 20);
                        break;
                    case 4:
                        sinY = center.y - Math.sin((90 - (angle - 150)) / 180.0F * Math.PI) * (radius + 20);
                        cosX = center.x + Math.cos((90 - (angle - 150)) / 180.0F * Math.PI) * (radius + 20);
                        break;
                }

                // only drag when the gesture started near the knob
                boolean knob = touchDownX >= cosX - 150 && touchDownX <= cosX + 150
                        && touchDownY >= sinY - 150 && touchDownY <= sinY + 150;

                if (!knob) {
                    break;
                }

                // The touch-down point holds the last position that changed angle, so each move
                // applies the delta since then.
                int previousAngle = angle;
                // computeAngle cannot tell left from right, so the quadrant picks the sign of the
                // delta. On the right half a clockwise drag raises y and the asin value; on the
                // left half it lowers them; both branches turn a clockwise drag into a larger
                // angle. Example: with the centre at (300,300), a reference at (400,300) gives 0°,
                // and a finger at (400,400) gives 45° in quadrant 4, adding 45.
                float touchDownAngle = computeAngle(touchDownX, touchDownY);
                float currentAngle = computeAngle(x, y);
                // quadrantOf numbers screen quadrants (1 upper right, 2 upper left, 3 lower left,
                // 4 lower right), so each branch reuses the position formula of the
                // getQuadrantFormAngle case that covers that screen region: cases 4, 3, 2 and 1
                // respectively.
                switch (quadrantOf(x, y)) {
                    case 1:
                        // The float delta is truncated to whole degrees.
                        angle += (int) (currentAngle - touchDownAngle);
                        knobY = (float) (center.y - Math.sin((90 - (angle - 150)) / 180.0F * Math.PI) * (radius + 20));
                        knobX = (float) (center.x + Math.cos((90 - (angle - 150)) / 180.0F * Math.PI) * (radius + 20));
                        break;
                    case 2:
                        angle += (int) (touchDownAngle - currentAngle);
                        knobY = (float) (center.y - Math.sin((angle - 60) / 180.0F * Math.PI) * (radius + 20));
                        knobX = (float) (center.x - Math.cos((angle - 60) / 180.0F * Math.PI) * (radius + 20));
                        break;
                    case 3:
                        angle += (int) (touchDownAngle - currentAngle);
                        // A negative angle pins the knob at the start of the arc, canvas 120°.
                        if (-angle > 0) {
                            knobY = (float) (center.y + Math.sin(60 / 180.0F * Math.PI) * (radius + 20));
                            knobX = (float) (center.x - Math.cos(60 / 180.0F * Math.PI) * (radius + 20));
                        } else {
                            knobY = (float) (center.y + Math.sin((60 - angle) / 180.0F * Math.PI) * (radius + 20));
                            knobX = (float) (center.x - Math.cos((60 - angle) / 180.0F * Math.PI) * (radius + 20));
                        }
                        break;
                    case 4:
                        angle += (int) (currentAngle - touchDownAngle);
                        // Beyond 300 the knob is pinned at the end of the arc, canvas 60°.
                        if (angle > 300) {
                            knobY = (float) (center.y + Math.sin(60 / 180.0F * Math.PI) * (radius + 20));
                            knobX = (float) (center.x + Math.cos(60 / 180.0F * Math.PI) * (radius + 20));
                        } else {
                            knobY = (float) (center.y + Math.sin((angle - 240) / 180.0F * Math.PI) * (radius + 20));
                            knobX = (float) (center.x + Math.cos((angle - 240) / 180.0F * Math.PI) * (radius + 20));
                        }
                        break;
                }

                // When truncation yields no whole degree, the old reference is kept, so slow
                // movements accumulate until they add up to one degree. Moving the reference along
                // with the finger also keeps the near-knob test passing during the drag.
                if (angle != previousAngle) {
                    touchDownX = x;
                    touchDownY = y;
                }

                angle = angle <= 0 ? 1 : angle;
                angle = angle > 300 ? 300 : angle;

                // Integer math: angle 1 shows 35, angle 8 shows 36 (16 / 15 = 1), angle 300 shows
                // 75, so the text steps one degree for every 7.5° of sweep.
                temperatureText = "" + (35 + (angle * 2 / 15));

                invalidate();

                break;
        }
        // Consuming every event keeps the rest of the gesture's MOVE and UP events coming to this
        // view.
        return true;
    }

    /**
     * Clamps the angle field in place, so every caller also normalises it. The numbers name arc
     * ranges, not screen quadrants: 2 is 0..60 (canvas 120..180°), 3 is 60..150 (180..270°), 4 is
     * 150..240 (270..360°), 1 is 240..300 (360..420°).
     */
    private int getQuadrantFormAngle() {
        angle = angle <= 0 ? 1 : angle;
        angle = angle > 300 ? 300 : angle;
        if (angle >= 0 && angle <= 60) {
            return 2;
        } else if (60 < angle && angle <= 150) {
            return 3;
        } else if (150 < angle && angle <= 240) {
            return 4;
        } else if (240 < angle && angle <= 300) {
            return 1;
        }
        return 0;
    }

    /**
     * Degrees in -90..90, measured from the dial centre. Gives NaN when the touch is
     * exactly on that point.
     */
    private float computeAngle(float x, float y) {
        // The ratio is dy over the distance, so the result is positive below the centre because
        // screen y grows downward, and points mirrored left and right of the centre give the same
        // value.
        return (float) (Math.asin((y - center.y) / Math.hypot((x - center.x), (y - center.y))) * 180 / Math.PI);
    }

    private int quadrantOf(float x, float y) {
        // The offsets are truncated to int first, so a point less than 1 px left of the centre
        // counts as the right half.
        int dx = (int) (x - center.x);
        int dy = (int) (y - center.y);
        if (dx >= 0) {
            return dy >= 0 ? 4 : 1;
        } else {
            return dy >= 0 ? 3 : 2;
        }
    }
}
