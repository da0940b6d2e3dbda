/*
 * Makes every scroll last 800 ms, whatever duration is requested.
 */
package online.bellenex.BannerWidget;

import android.content.Context;
import android.widget.Scroller;

/**
 * 轮播翻页用的 Scroller，翻页时长固定为 800ms，比 ViewPager 默认的慢
 */
public class BannerScroller extends Scroller {
    private static final int DURATION = 800;

    public BannerScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is ignored, so any page change started through startScroll takes
        // the full 800 ms.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Without this override, the four-argument form would use Scroller's default duration.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
