/*
 * Loads each banner image into its view center-cropped with a placeholder, skipping the request
 * when the hosting Activity is null, finishing or destroyed.
 */
package com.evnotor.home.widget.customView;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.evnotor.home.R;
import com.evnotor.home.utils.ImageLoader;

import online.bellenex.BannerWidget.loader.BannerImageLoader;

public class BannerImgLoader implements BannerImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The context passed in is cast to the hosting Activity.
        if (isActivityDead((Activity) context)) return;
        ImageLoader.load(context, path, imageView, new RequestOptions().centerCrop().placeholder(R.mipmap.banner));
    }

    private static boolean isActivityDead(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
