/*
 * Mirrors one layout id and three view ids from the application's R in nested holder classes, for
 * code under this package to look up.
 */
package online.bellenex.resources;

import com.evnotor.home.R;

/**
 * 筛选面板使用的资源，取自应用的 R
 */
public final class AppResources {

    public static final class LayoutIds {
        public static final int merge_filter_double_grid = R.layout.merge_filter_double_grid;
    }

    public static final class Ids {
        public static final int bt_confirm = R.id.bt_confirm;
        public static final int bt_reset = R.id.bt_reset;
        public static final int recyclerView = R.id.recyclerView;
    }
}
