/*
 * Callback that loads an image from a path of any type into an ImageView.
 */
package online.bellenex.BannerWidget.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 轮播图加载图片
 */
public interface BannerImageLoader {
    void displayImage(Context context, Object path, ImageView imageView);
}
