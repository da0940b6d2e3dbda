/*
 * Mirrors one layout id and the BannerView and RongDivisionEditText styleable entries from the
 * application's R, so library code reaches them through this class rather than the app package.
 */
package online.bellenex.res;

import com.evnotor.home.R;

/**
 * 工具库控件使用的资源，取自应用的 R
 */
public final class AppResources {

    public static final class layout {
        public static final int header_list_filter_item = R.layout.header_list_filter_item;
    }

    public static final class styleable {
        public static final int[] BannerView = R.styleable.BannerView;
        public static final int[] RongDivisionEditText = R.styleable.RongDivisionEditText;
        public static final int RongDivisionEditText_type = R.styleable.RongDivisionEditText_type;
    }
}
