/*
 * Lists a room's door locks and opens the chosen one, either with an HTTP control call or over
 * Bluetooth through one of two lock SDKs. A tap in the list calls onResult, which routes by
 * control type. "online" goes straight to controlByHttp. Both Bluetooth types first call
 * requestBleControl to fetch a token, uuid and lock MAC; onDataLoaded then takes the YDBleManager
 * path (checkBluetoothAndPermission, openLockByNorbetro) or the ttLockApi path (connectLock, with
 * the outcome arriving in onLockEvent through EventBus). controlState is shared by both Bluetooth
 * paths: 0 while an attempt runs and 2 once it ends, and the timeout runnables act only while it
 * is still 0.
 */
package com.evnotor.home.control;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.adapter.common.DeviceControlAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.event.OperationResult;
import com.evnotor.home.base.BaseFragment;
import com.evnotor.home.entity.BaseEntity;
import com.evnotor.home.entity.control.BlueToothEntity;
import com.evnotor.home.entity.control.DeviceControlEntity;
import com.evnotor.home.entity.control.RoomControlEntity;
import com.evnotor.home.entity.customer.SigninEntity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CityDataManager;
import com.evnotor.home.utils.CommonUtils.BluetoothSettings;
import online.bellenex.DebugLog.LogUtils;
import com.evnotor.home.utils.LoadingHelper;
import com.ttlock.bl.sdk.util.LogUtil;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.YDBleManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.CityPicker.util.ToastUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 门锁
 */
public class DoorLockAndDoorGuardFragment extends BaseFragment implements ControlCallback {


    /**
     * Request code used by checkPermission; checkBluetoothAndPermission uses permissionRequestCode
     * (101) instead.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    @BindView(R.id.rl_lock)
    RecyclerView rlLock;
    @BindView(R.id.tv_no_lock)
    TextView tvNoLock;

    private ProgressView spinner;

    /**
     * Set in onResult and read again in onDataLoaded to pick the Bluetooth SDK, so it must be set
     * before the BLE control response arrives.
     */
    private String controlType;
    private boolean firstLoad = true;


    /**
     * Filled from the BLE control response, together with uuid and lockMac; openLockByNorbetro
     * passes token and uuid to YDBleManager.
     */
    private String token;
    private int permissionRequestCode = 101;
    private String uuid;

    /**
     * Backing list shared by reference with deviceAdapter; showRoomDevices changes it in place
     * with clear/addAll so the adapter sees the new rows.
     */
    List<DeviceControlEntity> deviceList = new ArrayList<>();
    protected DeviceControlAdapter deviceAdapter;
    protected RoomControlEntity roomControlEntity = new RoomControlEntity();

    /**
     * Updated only when a room with at least one device is shown; an empty room keeps the previous
     * roomId.
     */
    private long roomId;
    private String deviceId;
    private int deviceType;
    /**
     * Compared with OperationResult.message in onLockEvent to pick out events for the lock being
     * opened.
     */
    private String lockMac;


    /**
     * control_state
     * 0：蓝牙开门中
     * 2：蓝牙开门结束（成功、失败或超时）
     */
    private int controlState = 0;
    /**
     * Holds the 31-second timeout of the YDBleManager path, while timeoutHandler holds the
     * 120-second timeout of the ttLockApi path; each attempt replaces its handler, and onDestroy
     * clears both.
     */
    private Handler openLockHandler;
    private Handler timeoutHandler;
    /**
     * Time in ms of the last reported open; 0 means nothing has been reported yet, so the first
     * report is always sent.
     */
    private long lastOpenTime = 0;
    private static final int REQUEST_CODE_BLUETOOTH = 111;
    private static final int REQUEST_CODE_LOCATION = 112;

    public DoorLockAndDoorGuardFragment() {
        // Required empty public constructor
    }

    public static DoorLockAndDoorGuardFragment newInstance() {
        return new DoorLockAndDoorGuardFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_door_lock_and_guard;
    }

    /**
     * Registers only when not already registered, because EventBus throws on a second registration
     * of the same subscriber. The adapter gets this fragment as its ControlCallback, so taps on a
     * lock come back through onResult.
     */
    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        deviceAdapter = new DeviceControlAdapter(R.layout.item_door_lock, deviceList, this,getActivity());
        rlLock.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlLock.setAdapter(deviceAdapter);
    }

    /**
     * A null room, a null device list or an empty one all show the no-lock text and empty the
     * list. The field is assigned even when the argument is null.
     */
    public void showRoomDevices(RoomControlEntity roomControlEntity) {
        this.roomControlEntity = roomControlEntity;
        if (roomControlEntity != null && roomControlEntity.deviceList != null && roomControlEntity.deviceList.size() > 0) {
            this.roomId = roomControlEntity.roomId;
            rlLock.setVisibility(View.VISIBLE);
            tvNoLock.setVisibility(View.GONE);
            deviceList.clear();
            deviceList.addAll(roomControlEntity.deviceList);
            deviceAdapter.notifyDataSetChanged();
        } else {
            rlLock.setVisibility(View.GONE);
            tvNoLock.setVisibility(View.VISIBLE);
            deviceList.clear();
            deviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(String controlType, String deviceId, int deviceType) {
        this.controlType = controlType;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        if (this.controlType.equals("dingding-bluetooth")) {
            ToastUtils.show(getActivity(), "开门之前请先点亮门锁");
        }
        if (this.controlType.equals("online")) {
            controlByHttp();
        } else {
            if (this.controlType.equals("dingding-bluetooth")) {
                requestBleControl();
            } else if(this.controlType.equals("sciener-bluetooth")) {
                AppContext.ttLockApi.requestBleEnable(getActivity());
                AppContext.ttLockApi.startBleService(getActivity());
                if (checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    AppContext.ttLockApi.startBTDeviceScan();
                }
                requestBleControl();
            }
        }
    }

    /**
     * Returns true only when the permission is already granted. If a rationale should be shown, it
     * returns false without asking; otherwise it starts an asynchronous request and also returns
     * false.
     */
    @TargetApi(23)
    public boolean checkPermission(String permission) {
        LogUtil.d("permission:" + permission, true);

        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                LogUtil.w("not grant", true);
                return false;
            } else {
                requestPermissions(new String[]{permission}, PERMISSION_REQUEST_CODE);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Resetting controlState to 0 marks a new attempt, which keeps the timeout runnables armed.
     * The response lands in onDataLoaded as a BlueToothEntity.
     */
    private void requestBleControl() {
        controlState = 0;
        setShowLoading(true);
        putParam("roomId", roomId);
        putParam("deviceId", deviceId);
        putParam("deviceType", deviceType);
        sendRequestToAltHost("", "/control/api/control", "2.0", BlueToothEntity.class);
    }

    @Override
    protected <T> void onDataLoaded(String requestMethod, T t) {
        super.onDataLoaded(requestMethod, t);
        // Only the response of the request sent by requestBleControl takes this branch; the
        // bleOpenDoorCallBack report goes to the superclass only. The cast relies on that request
        // having named BlueToothEntity.class.
        if (requestMethod.equals("")) {
            BlueToothEntity blueToothEntity = (BlueToothEntity) t;
            // The entity is also handed to the CityDataManager singleton.
            CityDataManager.getInstance().setBluetoothEntity(blueToothEntity);
            this.token = blueToothEntity.token;
            this.uuid = blueToothEntity.uuid;
            this.lockMac = blueToothEntity.lockMac;

            if (controlType.equals("dingding-bluetooth")) {
                checkBluetoothAndPermission();
            } else if(controlType.equals("sciener-bluetooth")) {
                // Created on first use and reused by connectLock and onLockEvent.
                if (spinner == null) {
                    spinner = LoadingHelper.createSpinner(activity);
                }
                // If BLE is off, the attempt ends at once with state 2 and no connection is tried.
                if (AppContext.ttLockApi.isBLEEnabled(getActivity())) {
                    connectLock( blueToothEntity);
                } else {
                    controlState = 2;

                }
            }
        }
    }

    /**
     * houseType 1 selects the estate door path and 2 the house door path; any other value keeps
     * the initial method string.
     */
    private void controlByHttp() {
        setShowLoading(true);
        int houseType = AppPrefs.getHouseType();
        String method = "";
        switch (houseType) {
            case 1:
                method =ApiConstants.openEstateRoomDoorPath;
                break;
            case 2:
                method =ApiConstants.openHouseRoomDoorPath;
                break;
        }
        // LinkedHashMap keeps insertion order, so the JSON lists the location params first, then
        // the version entry, method and the nested params object.
        Map<String, Object> params = new LinkedHashMap<>();
        params.putAll(AppContext.getInstance().getLocationParams());
        params.put("", "3.2.1");
        params.put("method", method);

        Map<String, Object> p = new LinkedHashMap<>();
        // AppContext.deviceId goes under devId and is separate from this fragment's deviceId
        // field, which goes under deviceId.
        p.put("devId", AppContext.deviceId);
        p.put("sessionId", AppPrefs.getSession());
        p.put("roomId", roomId);
        p.put("deviceId", deviceId);
        p.put("deviceType", deviceType);

        params.put("params", p);
        String params_string = new Gson().toJson(params);
        OkHttpUtils
                .post(ApiConstants.gmlBaseUrl + "/control/api/control")
                .tag(this)
                .upJson(params_string)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        // Relies on the callback delivering the body as a String.
                        handleResponse((String) o, call, response);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    public void handleResponse(String body, Call call, Response response) {
                        LogUtils.debug("", "===================");
                        LogUtils.json(body);
                        try {
                            SigninEntity signinEntity = new Gson().fromJson(body, SigninEntity.class);
                            // Code "0" shows the success toast. 1015 or 1016 shows the server
                            // message, clears userPrefs and opens SignInActivity with the
                            // noSession extra; any other code shows a generic toast. A parse
                            // failure is only printed.
                            if ("0".equals(signinEntity.code)) {
                                showOpenSuccess();
                            } else {
                                if ("1015".equals(signinEntity.code) || "1016".equals(signinEntity.code)) {
                                    BandToastUtils.show(getContext(), signinEntity.message, 0, 3);
                                    AppContext.userPrefs.edit().clear().apply();
                                    startActivity(new Intent(getActivity(), SignInActivity.class).putExtra("noSession", "isSession"));
                                } else {
                                    BandToastUtils.show(getContext(), "", 0, 3);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Transport failures show the shared HTTP error text.
                        BandToastUtils.show(getContext(), getString(R.string.tips_http_error), 0, 3);
                    }
                });
    }

    /**
     * BLE support is required. From Android M on, coarse location, BLUETOOTH and BLUETOOTH_ADMIN
     * must all be granted. Otherwise it asks for them from the activity, and this call does not go
     * on to open the lock. Below M these permissions come with installation, so it opens directly.
     */
    private void checkBluetoothAndPermission() {
        if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtils.show(getActivity(), "很抱歉，您的设备不支持低功耗蓝牙功能");
            return;
        }
        // Android M Permission check
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
                openLockByNorbetro();
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN}, permissionRequestCode);
            }
        } else {
            openLockByNorbetro();
        }
    }

    /**
     * The 120 s timeout (120 * 1000 ms) is armed before the lockMac check. In the early-return
     * case it still fires, but state 2 turns it into a no-op. Otherwise it ends a stalled attempt:
     * it hides the spinner, sets state 2 and stops the scan.
     */
    private void connectLock(BlueToothEntity entity) {
        spinner.show();
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        timeoutHandler = new Handler();
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible() && controlState == 0) {
                    if (spinner != null & spinner.isShowing()) {
                        spinner.dismiss();
                    }
                    controlState = 2;
                    AppContext.ttLockApi.stopBTDeviceScan();
                    ToastUtils.show(getActivity(), "");
                }
            }
        }, 120 * 1000);

        if (entity == null || entity.lockMac == null) {
            controlState = 2;
            ToastUtils.show(getActivity(), "");
            AppContext.ttLockApi.stopBleService(getActivity());
            AppContext.ttLockApi.stopBTDeviceScan();
            return;
        }
        // Connects only when not already connected. The open result comes back as an
        // OperationResult to onLockEvent.
        if (!AppContext.ttLockApi.isConnected(entity.lockMac)) {
            AppContext.ttLockApi.connect(entity.lockMac);
        }
    }

    /**
     * Runs setAccessToken, initialize, matchLock, initialize again, then openLock, each step
     * starting in the previous step's success callback. A failed step only shows a retry toast and
     * leaves controlState at 0. The 31-second timeout then ends the attempt, but only if the
     * fragment is still visible.
     */
    private void openLockByNorbetro() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            // Device does not support Bluetooth
            ToastUtils.show(getActivity(), "很抱歉，您的设备不支持低功耗蓝牙功能");
        } else {
            if (adapter.isEnabled()) {
                if (openLockHandler != null) {
                    openLockHandler.removeCallbacksAndMessages(null);
                    openLockHandler = null;
                }
                openLockHandler = new Handler();
                openLockHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isVisible() && controlState == 0) {
                            controlState = 2;
                            ToastUtils.show(getActivity(), "");
                        }

                    }
                }, 31000);
                // Posting through rlLock starts the SDK chain on the UI thread, after the timeout
                // is armed.
                rlLock.post(new Runnable() {
                    @Override
                    public void run() {
                        YDBleManager.getInstance().setAccessToken(getContext(), token, new YDBleCallback.GeneralCallback() {
                            @Override
                            public void onSuccess(Object... args) {
                                YDBleManager.getInstance().initialize(getContext(), uuid);
                                YDBleManager.getInstance().matchLock(getContext(), uuid, new YDBleCallback.matchLockCallback() {
                                    @Override
                                    public void onStage(int loadOnStage, String lpszData) {

                                    }

                                    @Override
                                    public void onSuccess(Object... args) {
                                        YDBleManager.getInstance().initialize(getContext(), uuid);
                                        YDBleManager.getInstance().openLock(getContext(), uuid, new YDBleCallback.GeneralCallback() {
                                            @Override
                                            public void onSuccess(Object... args) {
                                                // Setting state 2 first makes the pending 31 s
                                                // timeout a no-op. The report is posted through
                                                // rlLock so it runs on the UI thread.
                                                controlState = 2;
                                                showOpenSuccess();
                                                rlLock.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        sendOpenDoorRecord();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(int errorCode, String errorMessage) {
                                                ToastUtils.show(getActivity(), "开锁失败,请重试");
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int errorCode, String errorMessage) {
                                        ToastUtils.show(getActivity(), "开锁失败,请重试");
                                    }
                                });

                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                ToastUtils.show(getActivity(), "开锁失败,请重试");
                            }
                        });
                    }
                });
            } else {
                showBluetoothDisabledDialog();
            }
        }
    }

    /**
     * Delivered on the main thread. TextUtils.equals compares lockMac with the event message and
     * allows either to be null. The spinner is hidden on success and on failure alike.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockEvent(OperationResult result) {
        if (TextUtils.equals(lockMac, result.message)) {
            if (spinner != null) {
                if (spinner.isShowing()) {
                    spinner.dismiss();
                }
            }
            if (result.success) {
                controlState = 2;
                showOpenSuccess();
                sendOpenDoorRecord();
            } else {
                controlState = 2;
                ToastUtils.show(getActivity(), "");
            }
        }
    }

    /**
     * Example: a report at t=10000 ms sets lastOpenTime; one at 11000 (1000 ms later) is dropped,
     * and one at 11600 (1600 ms later) is sent. Only deviceId is sent, as version 1.1, under the
     * bleOpenDoorCallBack tag.
     */
    private void sendOpenDoorRecord() {
        // ignore repeated reports within 1.5s
        if (lastOpenTime != 0 && System.currentTimeMillis() - lastOpenTime < 1500) {
            LogUtils.info("========================================" + System.currentTimeMillis());
            return;
        }
        lastOpenTime = System.currentTimeMillis();
        putParam("deviceId", deviceId);
        sendRequestToAltHost("bleOpenDoorCallBack", "/control/api/control", "1.1", BaseEntity.class);
    }

    /**
     * Cancelable; the positive button opens Bluetooth through BluetoothSettings, and both buttons
     * just close the dialog.
     */
    private void showBluetoothDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("请先开启蓝牙设备");
        builder.setCancelable(true);
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BluetoothSettings.openBluetooth();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (openLockHandler != null) {
            openLockHandler.removeCallbacksAndMessages(null);
            openLockHandler = null;
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }
    /**
     * Shared by the HTTP path and both Bluetooth paths.
     */
    private void showOpenSuccess() {
        ToastUtils.show(getActivity(), "");
    }
}
