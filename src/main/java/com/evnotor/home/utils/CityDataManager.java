/*
 * Gives the app one shared holder for city area and subway route lists and for a Bluetooth control
 * entity. The lists are not kept in fields: each getter parses the JSON saved through AppPrefs,
 * and each setter overwrites it. loadSubwayRoutes posts a subwayRouteInfoList request, clears the
 * saved subway list when the request starts, and writes the parsed routes back when a response
 * arrives.
 */
package com.evnotor.home.utils;

import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.AreaEntity;
import com.evnotor.home.entity.BaseEntity;
import com.evnotor.home.entity.SubWayRoutEntity;
import com.evnotor.home.entity.control.BlueToothEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import online.bellenex.OkHttpUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;

public class CityDataManager {
    private static volatile CityDataManager instance;

    private CityDataManager() {}

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock after the first null check.
     */
    public static CityDataManager getInstance() {
        if (instance == null) {
            synchronized (CityDataManager.class) {
                if (instance == null) {
                    instance = new CityDataManager();
                }
            }
        }
        return instance;
    }
    //区域信息

    public List<AreaEntity.ChildrenBeanX> getAreaList() {
        return ListUtils.copyList(AppPrefs.getAreaJson());
    }

    public void setAreaList(List<AreaEntity.ChildrenBeanX> areaList) {
        AppPrefs.setAreaJson(areaList);
    }

    //地铁信息
    public List<SubWayRoutEntity> getSubWayList() {
        return ListUtils.copyList(AppPrefs.getSubWayJson());
    }

    public void setSubWayList(List<SubWayRoutEntity> subWayList) {
        AppPrefs.setSubWayJson(subWayList);
    }

    public void clearSubWayList() {
        AppPrefs.setSubWayJson(new ArrayList<SubWayRoutEntity>(0));
    }
    //蓝牙控制信息
    private BlueToothEntity bluetoothEntity;

    /**
     * The entity is held only in this instance's memory and is never written to preferences, so it
     * is null until setBluetoothEntity runs in the current process.
     */
    public BlueToothEntity getBluetoothEntity() {
        return bluetoothEntity;
    }

    public void setBluetoothEntity(BlueToothEntity bluetoothEntity) {
        this.bluetoothEntity = bluetoothEntity;
    }

    //获取城市地铁
    public void loadSubwayRoutes(String cityId) {
        Map<String, Object> hashMap = new LinkedHashMap<>();
        // The location parameters go in first, so the v, method and reqId entries added after them
        // overwrite any keys with the same names. LinkedHashMap keeps this insertion order.
        hashMap.putAll(AppContext.getInstance().getLocationParams());
        hashMap.put("v", "1.0");
        hashMap.put("method", "subwayRouteInfoList");
        hashMap.put("reqId", "subwayRouteInfoList");

        Map<String, String> temp = new LinkedHashMap<>();
        temp.put("cityId", cityId);
        temp.put("devId", AppContext.deviceId);
        temp.put("jpushId", "MY+_Android");
        // The request arguments are sent as a nested params object inside the JSON body.
        hashMap.put("params", temp);
        String jsonStr = JsonUtils.toJson(hashMap);

        OkHttpUtils.post(ApiConstants.mlBaseUrl + "/api/core/base")
                .tag(this)
                .upJson(jsonStr)
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        List<SubWayRoutEntity> subwayRouteInfoList = null;
                        try {
                            BaseEntity baseEntity = JsonUtils.fromJson(body, BaseEntity.class);
                            String jsonSubway = JsonUtils.toJson(baseEntity.data);
                            SubWayRoutEntity.SubWayRoutList subWayRoutList = JsonUtils.fromJson(jsonSubway, SubWayRoutEntity.SubWayRoutList.class);
                            subwayRouteInfoList = subWayRoutList.getSubwayRouteInfo();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block always runs, so a body that fails to parse still
                            // replaces the stored routes with whatever ListUtils.copyList returns
                            // for null.
                            setSubWayList(ListUtils.copyList(subwayRouteInfoList));
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The list is cleared before sending, so the saved subway list stays empty
                        // if no successful response arrives.
                        clearSubWayList();
                    }
                });
    }
}
