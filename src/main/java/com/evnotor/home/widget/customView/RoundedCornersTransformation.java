/*
 * Glide bitmap transformation. It redraws the source into a pooled ARGB_8888 bitmap of the same
 * size, filling only a rounded rectangle inset by margin, so everything outside it stays
 * transparent. CornerType chooses which corners get the radius. equals, hashCode and
 * updateDiskCacheKey all derive from radius, margin and corner type, so Glide treats instances
 * with equal settings as the same transformation in its memory and disk caches.
 */
package com.evnotor.home.widget.customView;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换：图片四角（CornerType.TOP 时只有上面两角）画 radius 像素的圆角，
 * margin 为图片向内收进的像素（外圈透明）。
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP
    }

    private static final String ID = "com.evnotor.home.widget.customView.RoundedCornersTransformation";

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin) {
        this(radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Glide's BitmapPool.get, unlike getDirty, hands back a bitmap cleared to transparent, so
        // the area outside the path stays empty.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marks the result as having alpha so the transparent corners and margin survive later
        // drawing and encoding.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The CLAMP shader samples the source at the same coordinates without scaling. A margin
        // therefore crops the outer margin pixels of the picture rather than shrinking it.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        float r = radius;
        float[] radii;
        switch (cornerType) {
            case TOP:
                // Path radii are x/y pairs in the order top-left, top-right, bottom-right,
                // bottom-left. TOP therefore rounds only the first two corners and leaves the
                // bottom square.
                radii = new float[]{r, r, r, r, 0, 0, 0, 0};
                break;
            case ALL:
            default:
                radii = new float[]{r, r, r, r, r, r, r, r};
                break;
        }
        Path path = new Path();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        // Detaches the canvas from the result before the bitmap is handed back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransformation)) {
            return false;
        }
        RoundedCornersTransformation other = (RoundedCornersTransformation) o;
        // The ID string is not compared, because the instanceof check already limits equality to
        // this class.
        return other.radius == radius && other.margin == margin && other.cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Example: radius 10, margin 0 and ALL give the ID hash plus 100000. Different settings
        // may share a hash; equals still tells them apart.
        return ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal() * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key string joins ID, radius, margin and the enum name. Radius 8, margin 0 and TOP
        // give the ID followed by 8_0_TOP. Changing this format makes existing disk-cache entries
        // unreachable.
        messageDigest.update((ID + radius + "_" + margin + "_" + cornerType).getBytes(Charset.forName("UTF-8")));
    }
}
