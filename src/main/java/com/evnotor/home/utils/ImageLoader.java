/*
 * Skips Glide loads when the context or target view is null or the activity is finishing or
 * destroyed, then applies the given options or a default set.
 */
package com.evnotor.home.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载图片到 ImageView。model 可以是网址、文件或资源 id。
 * 已销毁的 Activity 不再发起加载（Glide 会抛异常）。
 */
public class ImageLoader {

    private ImageLoader() {
    }

    public static void load(Context context, Object model, ImageView imageView, RequestOptions options) {
        if (context == null || imageView == null || isDestroyed(context)) {
            return;
        }
        // A null options value is replaced by a new RequestOptions, so apply always receives one.
        Glide.with(context)
                .load(model)
                .apply(options != null ? options : new RequestOptions())
                .into(imageView);
    }

    public static void load(Context context, Object model, ImageView imageView) {
        load(context, model, imageView, null);
    }

    private static boolean isDestroyed(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed is available only from API 17.
            return activity.isFinishing() || activity.isDestroyed();
        }
        // Contexts that are not activities, such as the application context, always pass.
        return false;
    }
}
