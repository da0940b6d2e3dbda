// Stand-in for Umeng share (com.umeng.socialize, not served; a share service cannot be had here): a shared picture, from a resource or a URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int resId;
    private final String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }

    public int getResId() {
        return resId;
    }

    public String toUrl() {
        return url;
    }
}
