// Stand-in for Umeng share (com.umeng.socialize, not served; a share service cannot be had here): what has been shared, for a test to read.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public final class UMShareStandIn {

    public static final class Share {
        public final SHARE_MEDIA platform;
        public final String text;
        public final UMWeb web;
        public final UMImage image;

        Share(SHARE_MEDIA platform, String text, UMWeb web, UMImage image) {
            this.platform = platform;
            this.text = text;
            this.web = web;
            this.image = image;
        }
    }

    private static final List<Share> SHARES = new ArrayList<>();

    static synchronized void record(Share share) {
        SHARES.add(share);
    }

    public static synchronized List<Share> getShares() {
        return new ArrayList<>(SHARES);
    }

    public static synchronized void clear() {
        SHARES.clear();
    }
}
