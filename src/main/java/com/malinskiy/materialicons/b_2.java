package com.malinskiy.materialicons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

/**
 * Draws one icon-font character centred in square bounds. Setters return this so they can be
 * chained.
 */
public class b_2 extends Drawable {
    public static final int ANDROID_ACTIONBAR_ICON_SIZE_DP = 24; // dp
    private TextPaint paint;
    /**
     * Size in pixels, -1 until a size is set. getIntrinsicWidth and getIntrinsicHeight then return
     * -1, which Drawable treats as no intrinsic size.
     */
    private int size = -1; // px
    private final Context context;
    private final Iconify.IconValue icon;
    /**
     * Base alpha is kept apart from the paint so setState can halve it and later restore it.
     */
    private int alpha = 255;

    public b_2(Context context, Iconify.IconValue iconValue) {
        this.context = context;
        this.icon = iconValue;

        this.paint = new TextPaint();
        paint.setTypeface(Iconify.getTypeface(context));
        // Outline by default; setStyle(Paint.Style) switches the style.
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setUnderlineText(false);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
    }

    /**
     * Equivalent to <code>sizeDp(ANDROID_ACTIONBAR_ICON_SIZE_DP)</code>
     *
     * @return this
     */
    public b_2 actionBarSize() {
        return sizeDp(ANDROID_ACTIONBAR_ICON_SIZE_DP);
    }

    /**
     * Resolves the pixel size from a dimens resource
     *
     * @param res which resource to resolve into a pixel size
     * @return this
     */
    public b_2 sizeRes(int res) {
        // getDimensionPixelSize rounds the dimension to whole pixels before it becomes the size.
        return sizePx(context.getResources().getDimensionPixelSize(res));
    }

    /**
     * Set size in DP, this is the preferred method for sizing your icon drawables
     * <p>
     * i.e. <code>.sizeDp(24)</code>
     *
     * @param dp density-independent size
     * @return this
     */
    public b_2 sizeDp(int dp) {
        return sizePx(Utils.convertDpToPx(context, dp));
    }

    /**
     * Set size in pixels
     * <p>
     * i.e. <code>.sizePx(48)</code>
     *
     * @param px size in pixels (not density-independent)
     * @return this
     */
    public b_2 sizePx(int px) {
        this.size = px;
        // Bounds stay square at size by size pixels.
        setBounds(0, 0, size, size);
        invalidateSelf();
        return this;
    }

    /**
     * Set the color for this Icon directly
     *
     * @param color int color
     * @return this
     */
    public b_2 color(int color) {
        this.paint.setColor(color);
        invalidateSelf();
        return this;
    }

    /**
     * User-friendly - Resolve the color from a resource
     * instead of passing a raw integer
     *
     * @param res resource to resolve
     * @return this
     */
    public b_2 colorRes(int res) {
        this.paint.setColor(context.getResources().getColor(res));
        invalidateSelf();
        return this;
    }

    /**
     * Set the alpha for this Iconify drawable
     *
     * @param alpha 0: transparent, 255: opaque
     * @return this
     */
    public b_2 alpha(int alpha) {
        setAlpha(alpha);
        invalidateSelf();
        return this;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        final TextPaint paint = this.paint;
        // Text size follows the bounds height, so the glyph scales with whatever bounds the host
        // sets.
        paint.setTextSize(getBounds().height());

        final Rect r = new Rect();
        final String text = String.valueOf(icon.character);

        paint.getTextBounds(text, 0, 1, r);

        // Centres the glyph's measured box. Height 48 with box top -40 and bottom 2 gives (48 -
        // 42) / 2 + 42 - 2 = 43, leaving 3 px above and below.
        float textBottom = (getBounds().height() - r.height()) / 2f + r.height() - r.bottom;
        canvas.drawText(text, getBounds().width() / 2f, textBottom, paint);
    }

    @Override
    public boolean setState(int[] state) {
        int oldAlpha = paint.getAlpha();
        // With alpha at 255, the other state gives 255 / 2 = 127 by integer division.
        int newAlpha = Utils.isEnabled(state) ? this.alpha : this.alpha / 2;
        paint.setAlpha(newAlpha);
        // True only when the alpha actually changed, so the host redraws only then.
        return oldAlpha != newAlpha;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        // alpha is stored so setState works from this value, not from a halved one.
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public void clearColorFilter() {
        paint.setColorFilter(null);
    }

    @Override
    public int getOpacity() {
        return this.alpha;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }
}
