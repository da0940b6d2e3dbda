/*
 * Runs AMap keyword place searches within the selected city and opens Baidu or AMap route planning
 * through their URI schemes. The search uses AppPrefs' new city name and falls back to the older
 * saved city when that name is empty. Each navigation intent is pinned to its app's package.
 * startActivity throws ActivityNotFoundException if that app is absent, and these methods do not
 * catch it; isAppInstalled can be checked first.
 */
package com.evnotor.home.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.services.poisearch.PoiSearch;
import com.evnotor.home.entity.map.LocationUtils;

/**
 * 地点搜索和外部地图导航
 */
public class PoiSearchUtils {

    /**
     * 当前所选城市id
     */
    public static long getCityId() {
        return AppPrefs.getNewCityId();
    }

    /**
     * 在当前所选城市内按关键字搜索地点，结果交给 listener
     *
     * @param pageNum  页码
     * @param pageSize 每页条数
     */
    public static void search(Context context, String keyword, int pageNum, int pageSize, PoiSearch.OnPoiSearchListener listener) {
        String city = AppPrefs.getNewCity().isEmpty() ? AppPrefs.getCity() : AppPrefs.getNewCity();
        // The empty second argument is the place type, so all categories are searched.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setPageSize(pageSize);
        query.setPageNum(pageNum);
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(listener);
        // Results arrive later on the listener; no reference to this PoiSearch is kept.
        poiSearch.searchPOIAsyn();
    }

    /**
     * 是否安装了该包名的应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only for basic info. From Android 11, a package not declared visible to
            // this app also raises NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开百度地图规划路线（高德坐标）
     *
     * @param mode transit、driving、walking 或 riding
     */
    public static void openBaiduMap(Context context, LocationUtils origin, LocationUtils destination, String mode) {
        String uri = "baidumap://map/direction?origin=" + baiduPoint(origin)
                + "&destination=" + baiduPoint(destination)
                + "&coord_type=gcj02&mode=" + mode + "&src=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinned to the Baidu package so no other app handles the uri.
        intent.setPackage("com.baidu.BaiduMap");
        context.startActivity(intent);
    }

    private static String baiduPoint(LocationUtils location) {
        // Names are URL-encoded so characters such as "&" or "|" cannot break the query;
        // coordinates are appended as plain decimal text.
        return "latlng:" + location.getLatitude() + "," + location.getLongitude() + "|name:" + Uri.encode(location.getName());
    }

    /**
     * 打开高德地图规划路线
     *
     * @param mode 0 驾车，1 公交，2 步行，3 骑行
     */
    public static void openGaodeMap(Context context, LocationUtils origin, LocationUtils destination, int mode) {
        // t takes the caller's mode number unchanged; no range check is made.
        String uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&slat=" + origin.getLatitude() + "&slon=" + origin.getLongitude() + "&sname=" + Uri.encode(origin.getName())
                + "&dlat=" + destination.getLatitude() + "&dlon=" + destination.getLongitude() + "&dname=" + Uri.encode(destination.getName())
                + "&dev=0&t=" + mode;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinned to the AMap package, so the uri is not offered to other apps.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }
}
