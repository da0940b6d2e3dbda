/*
 * Builds view backgrounds and tints from color strings, and reads colors, strings and screen size
 * through the application context from AppContext. createRoundedDrawable and createStyledDrawable
 * produce GradientDrawables, which applyHouseTag sets on a tag TextView through
 * setBackgroundCompat. tintImage converts a hex string with parseHexColor before tinting an
 * ImageView. Color strings passed to Color.parseColor throw IllegalArgumentException when they
 * cannot be read.
 */
package com.evnotor.home.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.HouseShowTagEntity;

import java.util.ArrayList;
import java.util.List;

import online.bellenex.StringUtils;

/**
 * Holds view styling utilities: drawables, tinting, resources and screen size.
 */
public class ViewStyleHelper {

    /**
     * A null color leaves the shape unfilled. The stroke is drawn only when strokeWidth is above
     * zero and strokeColor is non-null, and cornerRadius is in pixels.
     */
    public static Drawable createRoundedDrawable(int strokeWidth, String strokeColor, int cornerRadius, String color) {
        GradientDrawable drawable = new GradientDrawable();
        if (color != null) {
            drawable.setColor(Color.parseColor(color));
        }
        drawable.setCornerRadius(cornerRadius);
        if (strokeWidth > 0 && strokeColor != null) {
            drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        }
        return drawable;
    }

    public static Drawable createStyledDrawable(int strokeWidth, String strokeColor, int cornerRadius, String color,
                                                float dashWidth, float dashGap) {
        GradientDrawable drawable = new GradientDrawable();
        if (color != null) {
            drawable.setColor(Color.parseColor(color));
        }
        drawable.setCornerRadius(cornerRadius);
        if (strokeWidth > 0 && strokeColor != null) {
            int strokeColorInt = Color.parseColor(strokeColor);
            // A dashed border needs both dashWidth and dashGap above zero; if either is zero or
            // negative, the border is solid.
            if (dashWidth > 0 && dashGap > 0) {
                drawable.setStroke(strokeWidth, strokeColorInt, dashWidth, dashGap);
            } else {
                drawable.setStroke(strokeWidth, strokeColorInt);
            }
        }
        return drawable;
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        // View.setBackground exists from API 16, so older versions use setBackgroundDrawable. A
        // null drawable removes the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            //noinspection deprecation
            view.setBackgroundDrawable(drawable);
        }
    }

    private static int parseHexColor(String color) {
        List<Integer> result = new ArrayList<>();
        if (color.contains("#")) {
            color = color.substring(1, color.length());
        }

        // Reads two hex digits per channel: "#FF8800" loses its "#" and gives 255, 136 and 0,
        // returned as an opaque color. Only the first three pairs are used.
        for (int i = 0; i < color.length() / 2; i++) {
            Integer rgb = Integer.parseInt(color.substring(i * 2, (i + 1) * 2), 16);
            result.add(i, rgb);
        }

        return Color.argb(255, result.get(0), result.get(1), result.get(2));
    }

    public static void tintImage(Context context, ImageView imgView, int resId, String color) {
        int tintColor = parseHexColor(color);

        // From API 21 the tint is set on the view and applies to its current drawable, so resId is
        // not read. Below that, the resource drawable is wrapped, tinted and set on the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imgView.setImageTintList(ColorStateList.valueOf(tintColor));
        } else {
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(drawable, ColorStateList.valueOf(tintColor));
            imgView.setImageDrawable(drawable);
        }
    }

    @SuppressWarnings("deprecation")
    public static int getColorRes(int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return AppContext.getInstance().getResources().getColor(resId, null);
        } else {
            return AppContext.getInstance().getResources().getColor(resId);
        }
    }

    public static String getStringRes(int srtId) {
        return AppContext.getInstance().getResources().getString(srtId);
    }

    public static String[] getStringArrayRes(int srtId) {
        return AppContext.getInstance().getResources().getStringArray(srtId);
    }

    @SuppressWarnings("deprecation")
    private static int readScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        assert wm != null;
        // The width comes from the default display in pixels, through the deprecated Display
        // getter; readScreenHeight reads the height the same way.
        return wm.getDefaultDisplay().getWidth();
    }

    public static int getScreenWidth() {
        return readScreenWidth(AppContext.getInstance());
    }

    @SuppressWarnings("deprecation")
    private static int readScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        assert wm != null;
        return wm.getDefaultDisplay().getHeight();
    }

    public static int getScreenHeight() {
        return readScreenHeight(AppContext.getInstance());
    }

    public static void applyHouseTag(HouseShowTagEntity item, TextView tag) {
        Drawable bg = null;
        // Picks the background from the colors present. Both give a fill with a 1px border, only
        // backgroundColor gives a fill without a border because of the null stroke color, and only
        // borderColor gives an outline without a fill. Corners are 2dp in all three cases. With
        // neither color, bg stays null and setBackgroundCompat clears the tag's background.
        if (!StringUtils.isEmpty(item.getBackgroundColor()) && !StringUtils.isEmpty(item.getBorderColor())) {
            bg = createRoundedDrawable(1, item.getBorderColor(),
                    DensityUtils.dp2px(2.0F), item.getBackgroundColor());
        } else if (!StringUtils.isEmpty(item.getBackgroundColor())) {
            bg = createRoundedDrawable(1, null,
                    DensityUtils.dp2px(2.0F), item.getBackgroundColor());
        } else if (!StringUtils.isEmpty(item.getBorderColor())) {
            bg = createRoundedDrawable(1, item.getBorderColor(),
                    DensityUtils.dp2px(2.0F), null);
        }
        setBackgroundCompat(tag, bg);
        tag.setText(item.getTagName());
        // tagColor must hold a string that Color.parseColor accepts.
        tag.setTextColor(Color.parseColor(item.getTagColor()));
    }
}
