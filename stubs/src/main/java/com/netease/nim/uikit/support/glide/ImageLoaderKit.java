// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit, a source module, not served; an IM service
// cannot be had here): the kit's image cache (empty in the stand-in).
package com.netease.nim.uikit.support.glide;

import android.graphics.Bitmap;

public class ImageLoaderKit {

    public Bitmap getNotificationBitmapFromCache(String url) {
        return null;
    }
}
