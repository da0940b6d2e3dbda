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
    public static final int a = 24; // dp
    private TextPaint d_3;
    /**
     * Size in pixels, -1 until a size is set. getIntrinsicWidth and getIntrinsicHeight then return
     * -1, which Drawable treats as no intrinsic size.
     */
    private int e = -1; // px
    private final Context b;
    private final Iconify.IconValue c;
    /**
     * Base alpha is kept apart from the paint so setState can halve it and later restore it.
     */
    private int f = 255;

    public b_2(Context context, Iconify.IconValue iconValue) {
        this.b = context;
        this.c = iconValue;

        this.d_3 = new TextPaint();
        d_3.setTypeface(Iconify.getTypeface(context));
        // Outline by default; a(Paint.Style) switches the style.
        d_3.setStyle(Paint.Style.STROKE);
        d_3.setTextAlign(Paint.Align.CENTER);
        d_3.setUnderlineText(false);
        d_3.setColor(Color.BLACK);
        d_3.setAntiAlias(true);
    }

    /**
     * Equivalent to <code>b(a)</code>
     *
     * @return this
     */
    public b_2 a() {
        return b(a);
    }

    /**
     * Resolves the pixel size from a dimens resource
     *
     * @param res which resource to resolve into a pixel size
     * @return this
     */
    public b_2 a(int res) {
        // getDimensionPixelSize rounds the dimension to whole pixels before it becomes the size.
        return c(b.getResources().getDimensionPixelSize(res));
    }

    /**
     * Set size in DP, this is the preferred method for sizing your icon drawables
     * <p>
     * i.e. <code>.b(24)</code>
     *
     * @param dp density-independent size
     * @return this
     */
    public b_2 b(int dp) {
        return c(Utils.convertDpToPx(b, dp));
    }

    /**
     * Set size in pixels
     * <p>
     * i.e. <code>.c(48)</code>
     *
     * @param px size in pixels (not density-independent)
     * @return this
     */
    public b_2 c(int px) {
        this.e = px;
        // Bounds stay square at e by e pixels.
        setBounds(0, 0, e, e);
        invalidateSelf();
        return this;
    }

    /**
     * Set the color for this Icon directly
     *
     * @param color int color
     * @return this
     */
    public b_2 d(int color) {
        this.d_3.setColor(color);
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
    public b_2 e(int res) {
        this.d_3.setColor(b.getResources().getColor(res));
        invalidateSelf();
        return this;
    }

    /**
     * Set the alpha for this Iconify drawable
     *
     * @param alpha 0: transparent, 255: opaque
     * @return this
     */
    public b_2 f(int alpha) {
        setAlpha(alpha);
        invalidateSelf();
        return this;
    }

    @Override
    public int getIntrinsicHeight() {
        return e;
    }

    @Override
    public int getIntrinsicWidth() {
        return e;
    }

    @Override
    public void draw(Canvas canvas) {
        final TextPaint paint = this.d_3;
        // Text size follows the bounds height, so the glyph scales with whatever bounds the host
        // sets.
        paint.setTextSize(getBounds().height());

        final Rect r = new Rect();
        final String text = String.valueOf(c.character);

        paint.getTextBounds(text, 0, 1, r);

        // Centres the glyph's measured box. Height 48 with box top -40 and bottom 2 gives (48 -
        // 42) / 2 + 42 - 2 = 43, leaving 3 px above and below.
        float textBottom = (getBounds().height() - r.height()) / 2f + r.height() - r.bottom;
        canvas.drawText(text, getBounds().width() / 2f, textBottom, paint);
    }

    @Override
    public boolean setState(int[] state) {
        int oldAlpha = d_3.getAlpha();
        // With f at 255, the other state gives 255 / 2 = 127 by integer division.
        int newAlpha = Utils.isEnabled(state) ? this.f : this.f / 2;
        d_3.setAlpha(newAlpha);
        // True only when the alpha actually changed, so the host redraws only then.
        return oldAlpha != newAlpha;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        // f is stored so setState works from this value, not from a halved one.
        this.f = alpha;
        d_3.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        d_3.setColorFilter(cf);
    }

    @Override
    public void clearColorFilter() {
        d_3.setColorFilter(null);
    }

    @Override
    public int getOpacity() {
        return this.f;
    }

    public void a(Paint.Style style) {
        d_3.setStyle(style);
    }
}
