// Stand-in for the AMap map SDK (com.amap.api:3dmap, served but inert under Robolectric): called members only.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * 标记图标：由资源id（绘制时解码）或已绘制好的位图给出
 */
public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    /** 由 fromView 绘制的位图；fromResource 给出的图标为 null，见 getResId */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResId() {
        return resId;
    }
}
