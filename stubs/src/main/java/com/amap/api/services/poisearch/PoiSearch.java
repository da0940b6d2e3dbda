// Stand-in for the AMap search SDK (com.amap.api:search, served but its searches go to the vendor's hosts): called members only.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LocalMapService;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字搜索兴趣点：由 LocalMapService 按关键字和城市在数据文件中查找，结果在主线程回调
 */
public class PoiSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener current = listener;
        if (current == null) {
            return;
        }
        final PoiResult result;
        final int code;
        if (query.keyword == null || query.keyword.trim().isEmpty()) {
            result = null;
            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        } else {
            // The search runs on the calling thread and only the callback is posted, whereas the
            // SDK searches off the calling thread.
            List<PoiItem> all = LocalMapService.get().searchPoi(query.keyword.trim(), query.city);
            // 页码从1开始，0按第一页处理
            int from = Math.max(query.pageNum - 1, 0) * query.pageSize;
            ArrayList<PoiItem> page = new ArrayList<>();
            for (int i = from; i < all.size() && i < from + query.pageSize; i++) {
                page.add(all.get(i));
            }
            result = new PoiResult(page);
            code = AMapException.CODE_AMAP_SUCCESS;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                current.onPoiSearched(result, code);
            }
        });
    }

    public static class Query {

        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * The type argument is ignored, whereas the SDK limits results to the given POI
         * categories.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
