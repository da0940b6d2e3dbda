// Stand-in for the AMap search SDK (com.amap.api:search, served but its searches go to the vendor's hosts): called members only.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalMapService;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划：公交、驾车、步行、骑行路线由 LocalMapService 按起终点算出，结果在主线程回调
 */
public class RouteSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    /**
     * The context is not kept or used; routes come from LocalMapService instead of the SDK's
     * online search.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        // Unlike the SDK, which searches on a worker thread and passes a failure code when a
        // search fails, this stub builds the result on the calling thread and always reports
        // CODE_AMAP_SUCCESS; the drive, walk and ride methods below do the same.
        final BusRouteResult result = new BusRouteResult(LocalMapService.get().busPaths(
                query.fromAndTo.from, query.fromAndTo.to, query.city));
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onBusRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        List<DrivePath> paths = new ArrayList<>();
        paths.add(LocalMapService.get().drivePath(query.fromAndTo.from, query.fromAndTo.to));
        final DriveRouteResult result = new DriveRouteResult(paths);
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onDriveRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        List<WalkPath> paths = new ArrayList<>();
        paths.add(LocalMapService.get().walkPath(query.fromAndTo.from, query.fromAndTo.to));
        final WalkRouteResult result = new WalkRouteResult(paths);
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onWalkRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        List<RidePath> paths = new ArrayList<>();
        paths.add(LocalMapService.get().ridePath(query.fromAndTo.from, query.fromAndTo.to));
        final RideRouteResult result = new RideRouteResult(paths);
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onRideRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private void deliver(Runnable callback) {
        if (listener != null) {
            mainHandler.post(callback);
        }
    }

    /** 起点和终点 */
    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    /**
     * 公交查询：mode 为换乘策略，nightFlag 为是否含夜班车；替身按最快排序，不含夜班车
     */
    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final String city;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.city = city;
        }
    }

    /**
     * 驾车查询：途经点、避让区域和避让道路不参与替身的计算
     */
    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class RideRouteQuery {
        private final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }
}
