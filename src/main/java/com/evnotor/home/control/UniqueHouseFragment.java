/*
 * Drives a room's device-control screen: it splits the room's device list into a controllable grid
 * and a sensor grid, draws each device by its numeric type, and turns taps into JSON POST commands
 * to one control endpoint. Device state comes from queryDeviceStatus, which merges the reply into
 * equipmentList; it runs after setRoomControl, after each successful power or scene command, and
 * every three seconds while timerHandler's poll loop is active. Door opening branches on the
 * lock's usage mode into an online request or one of two Bluetooth flows. These flows pass
 * openType, deviceId, token, uuid, lockMac and bleState between their asynchronous callbacks.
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
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.adapter.common.ViewHolder;
import com.evnotor.home.adapter.common.ViewHolderAdapter;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.event.OperationResult;
import com.evnotor.home.event.Toggle;
import com.evnotor.home.base.BaseFragment;
import com.evnotor.home.entity.BaseEntity;
import com.evnotor.home.entity.control.BlueToothEntity;
import com.evnotor.home.entity.control.DeviceControlEntity;
import com.evnotor.home.entity.control.RoomControlEntity;
import com.evnotor.home.entity.control.SceneEntity;
import com.evnotor.home.entity.control.TZYHEquipmentControlEntity;
import com.evnotor.home.entity.customer.SigninEntity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.popup.AirConditionerPopup;
import com.evnotor.home.popup.CurtainControlPopup;
import com.evnotor.home.popup.TemperaturePopup;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CityDataManager;
import online.bellenex.DebugLog.LogUtils;
import com.evnotor.home.utils.LoadingHelper;
import com.evnotor.home.widget.customView.NoScrollGridView;
import com.ttlock.bl.sdk.util.LogUtil;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.YDBleManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.CityPicker.util.ToastUtils;
import online.bellenex.DensityUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.HttpUtils.request.PostRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Room control page; everything it sends reads roomId and buffetHouse from the entity given to
 * setRoomControl.
 */
public class UniqueHouseFragment extends BaseFragment {
    /**
     * Message that ends the status poll; the poll itself runs on message 0x00 in timerHandler.
     */
    private static final int MSG_REFRESH = 0x01;
    private static final int REQUEST_CODE_PERMISSION_1 = 111;
    private static final int REQUEST_CODE_PERMISSION_2 = 112;
    @BindView(R.id.rl_come_home)
    RelativeLayout rlComeHome;
    @BindView(R.id.rl_good_night)
    RelativeLayout rlGoodNight;
    @BindView(R.id.rl_go_out)
    RelativeLayout rlGoOut;
    @BindView(R.id.iv_come_home)
    ImageView ivComeHome;
    @BindView(R.id.tv_come_home)
    TextView tvComeHome;
    @BindView(R.id.iv_good_night)
    ImageView ivGoodNight;
    @BindView(R.id.tv_good_night)
    TextView tvGoodNight;
    @BindView(R.id.iv_go_out)
    ImageView ivGoOut;
    @BindView(R.id.tv_go_out)
    TextView tvGoOut;
    @BindView(R.id.grid_equipment_control)
    NoScrollGridView gridEquipmentControl;
    @BindView(R.id.grid_other_equipment)
    NoScrollGridView gridOtherEquipment;
    @BindView(R.id.ll_root_view)
    LinearLayout llRootView;
    @BindView(R.id.tv_save_setting)
    TextView tvSaveSetting;
    /**
     * Spinner for the ttLockApi connection; onDataLoaded creates it lazily and
     * connectBluetoothLock shows it, so it has to exist before that call.
     */
    private ProgressView progressView;
    /**
     * Adapter for the controllable grid; each cell it draws gets a tap handler that sends a
     * command or opens a popup.
     */
    private ViewHolderAdapter<DeviceControlEntity> equipmentAdapter;
    /**
     * Adapter for the sensor grid of types 7 and 8; it only draws and adds no tap handling.
     */
    private ViewHolderAdapter<DeviceControlEntity> otherAdapter;
    /**
     * Devices other than types 7 and 8, with locks moved to the front; queryDeviceStatus writes
     * power, mode, speed and temperatures into these entries in place.
     */
    private ArrayList<DeviceControlEntity> equipmentList = new ArrayList<>();
    private ArrayList<DeviceControlEntity> otherEquipmentList = new ArrayList<>();
    /**
     * Scenes searched by name when a scene button is tapped; setRoomControl puts an empty list
     * here when the room has none, so it is not null afterwards.
     */
    private ArrayList<SceneEntity> sceneList = new ArrayList<>();
    /**
     * Device ids sent with each status query; refreshDeviceLists appends the ids of equipmentList
     * after it rebuilds that list.
     */
    private ArrayList<String> deviceIdList = new ArrayList<>();
    /**
     * Starts as an empty entity so queries and clicks can read roomId and buffetHouse before
     * setRoomControl supplies the real room.
     */
    private RoomControlEntity roomControl = new RoomControlEntity();
    private long roomId;
    private boolean isFirstLoad = true;
    /**
     * Request code used when asking for location and Bluetooth permissions before a YDBleManager
     * unlock.
     */
    private int permissionRequestCode = 101;
    /**
     * Usage mode of the lock being opened; openDoor sets it and onDataLoaded reads it again to
     * choose the Bluetooth flow.
     */
    private String openType;
    private String deviceId;
    /**
     * MAC of the lock being opened; onTZYHLockEvent ignores results whose message differs from it.
     */
    private String lockMac;
    /**
     * token and uuid come from the Bluetooth data reply and feed openBleLock: token goes to
     * setAccessToken, uuid selects the lock.
     */
    private String token;
    private String uuid;
    private int deviceType;
    /**
     * State of a Bluetooth attempt: 0 while an unlock is pending, 2 once it has succeeded, failed
     * or been given up; the timeout runnables act only while it is still 0.
     */
    private int bleState = 0;
    /**
     * Time in milliseconds of the last accepted openDoorRequest; 0 means none yet, so the first
     * call always goes through.
     */
    private long lastOpenTime = 0;
    /**
     * Holds the 31-second YDBleManager timeout so onDestroy can remove it.
     */
    private Handler bleTimeoutHandler;
    /**
     * Holds the two-minute ttLockApi connection timeout; onDestroy clears it as well.
     */
    private Handler connectTimeoutHandler;

    public static UniqueHouseFragment newInstance() {
        return new UniqueHouseFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_unique_house;
    }

    /**
     * Registers for EventBus once, guarded so a second call does not register twice, and builds
     * both grid adapters; onDestroy unregisters. The adapters wrap equipmentList and
     * otherEquipmentList directly, so later code only refills those lists and calls
     * notifyDataSetChanged.
     */
    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        equipmentAdapter = new ViewHolderAdapter<DeviceControlEntity>(getActivity(), equipmentList,
                                                                      R.layout.item_tzyh_equipment_control) {
            @Override
            public void convert(ViewHolder holder, final DeviceControlEntity entity, int position) {
                LinearLayout llDeviceItem = (LinearLayout) holder.findView(R.id.ll_equipment_item);
                ImageView ivDeviceIcon = (ImageView) holder.findView(R.id.iv_equipment_icon);
                TextView tvDeviceStatus = (TextView) holder.findView(R.id.tv_equipment_status);
                TextView tvDeviceName = (TextView) holder.findView(R.id.tv_equipment_name);

                // Each cell is square with side (screen width minus 46dp) / 3; on a 1080 px screen
                // at density 3, 46dp is 138 px, giving (1080 - 138) / 3 = 314 px.
                ViewGroup.LayoutParams layoutParams = llDeviceItem.getLayoutParams();
                int maxWidth = DensityUtils.dp2px(getContext(), 46f);
                layoutParams.width = (DensityUtils.getScreenWidth(getActivity()) - maxWidth) / 3;
                layoutParams.height = (DensityUtils.getScreenWidth(getActivity()) - maxWidth) / 3;
                llDeviceItem.setLayoutParams(layoutParams);

                //灯光
                if (entity.type == 9) {
                    // Lights have three looks keyed on power: the first literal gives the lit icon
                    // and selected background, "off" gives the unlit icon and unselected
                    // background, and any other value, null included, gives the unlit icon without
                    // setting a background.
                    if (entity.power != null && TextUtils.equals(entity.power, "")) {
                        tvDeviceStatus.setVisibility(View.VISIBLE);
                        tvDeviceStatus.setText("");
                        tvDeviceName.setText(entity.deviceName);
                        ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.mipmap.house_control_icon_light_on));
                        llDeviceItem.setBackground(getResources().getDrawable(R.drawable.shape_tzyh_scene_selected));

                    } else if (entity.power != null && TextUtils.equals(entity.power, "off")) {
                        tvDeviceStatus.setVisibility(View.VISIBLE);
                        tvDeviceStatus.setText("");
                        tvDeviceName.setText(entity.deviceName);
                        ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.mipmap.house_control_icon_light_off));
                        llDeviceItem.setBackground(getResources().getDrawable(R.drawable.shape_tzyh_scene_unselected));

                    } else {
                        tvDeviceStatus.setVisibility(View.VISIBLE);
                        tvDeviceStatus.setText("");
                        tvDeviceName.setText(entity.deviceName);
                        ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.mipmap.house_control_icon_light_off));
                    }
                }
                //窗帘
                else if (entity.type == 12) {
                    tvDeviceStatus.setVisibility(View.GONE);
                    tvDeviceName.setText(entity.deviceName);
                    ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.mipmap.house_control_icon_curtain));
                }
                //门锁
                else if (entity.type == 3) {
                    tvDeviceStatus.setVisibility(View.GONE);
                    tvDeviceName.setText(entity.deviceName);
                    ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.mipmap.house_control_icon_lock));
                }
                //空调
                else if (entity.type == 13) {
                    tvDeviceStatus.setVisibility(View.GONE);
                    tvDeviceName.setText(entity.deviceName);
                    ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.mipmap.house_control_icon_air));
                }
                //门锁
                else if (entity.type == 2) {
                    tvDeviceStatus.setVisibility(View.GONE);
                    tvDeviceName.setText(entity.deviceName);
                    ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.mipmap.house_control_icon_lock));
                }
                //加热器
                else if (entity.type == 14) {
                    tvDeviceStatus.setVisibility(View.GONE);
                    tvDeviceName.setText(entity.deviceName);
                    ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.mipmap.house_control_icon_calorifier));
                }

                llDeviceItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //灯光
                        if (entity.type == 9) {
                            // A tap switches a light between its two known power values through
                            // sendPowerCommand; with power null or any other value the tap sends
                            // nothing. The cell changes only after the follow-up status query
                            // returns.
                            if (entity.power != null && TextUtils.equals(entity.power, "")) {
                                sendPowerCommand(roomControl.roomId, entity.deviceId, roomControl.buffetHouse, "off");

                            } else if (entity.power != null && TextUtils.equals(entity.power, "off")) {
                                sendPowerCommand(roomControl.roomId, entity.deviceId, roomControl.buffetHouse, "");
                            }

                        }

                        //窗帘
                        else if (entity.type == 12) {
                            // Curtains, air conditioners and heaters open popups given the room
                            // id, the buffetHouse flag and the device; the popups send the
                            // commands.
                            CurtainControlPopup.create(getActivity(), roomControl.roomId, entity.deviceId,
                                                       roomControl.buffetHouse, entity.model).showAtCenter(llRootView);
                        }

                        //门锁
                        else if (entity.type == 3 || entity.type == 4) {
                            // Types 3 and 4 go through the server-side estate door request only
                            // when lodgerStatus is 1; any other value just shows a toast.
                            if (entity.lodgerStatus == 1) {
                                openEstateRoomDoor(roomControl.roomId, entity.deviceId, roomControl.buffetHouse, entity.type);

                            } else {
                                ToastUtils.show(activity, "");
                            }

                        }

                        //空调
                        else if (entity.type == 13) {
                            AirConditionerPopup.createPopup(getActivity(), roomControl.buffetHouse, roomControl.roomId, entity)
                                    .showAtBottom(llRootView);
                        }

                        //门锁
                        else if (entity.type == 2) {
                            // Type 2 locks open by their usageMode string through openDoor, which
                            // picks the online flow or a Bluetooth flow.
                            openDoor(entity.usageMode, entity.deviceId, entity.type);
                        }

                        //加热器
                        else if (entity.type == 14) {
                            TemperaturePopup.create(getActivity(), roomControl.roomId, entity, roomControl.buffetHouse)
                                    .showAtBottom(llRootView);
                        }
                    }
                });
            }
        };
        gridEquipmentControl.setAdapter(equipmentAdapter);

        otherAdapter = new ViewHolderAdapter<DeviceControlEntity>(getActivity(), otherEquipmentList,
                                                                  R.layout.item_tzyh_other_equipment) {
            @Override
            public void convert(ViewHolder holder, final DeviceControlEntity entity, int position) {
                LinearLayout llDeviceItem = (LinearLayout) holder.findView(R.id.ll_other_equipment_item);
                ImageView ivDeviceIcon = (ImageView) holder.findView(R.id.iv_equipment_icon);
                TextView tvDeviceStatus = (TextView) holder.findView(R.id.tv_equipment_status);
                TextView tvDeviceName = (TextView) holder.findView(R.id.tv_equipment_name);

                ViewGroup.LayoutParams layoutParams = llDeviceItem.getLayoutParams();
                int maxWidth = DensityUtils.dp2px(getContext(), 46f);
                layoutParams.width = (DensityUtils.getScreenWidth(getActivity()) - maxWidth) / 3;
                layoutParams.height = (DensityUtils.getScreenWidth(getActivity()) - maxWidth) / 3;
                llDeviceItem.setLayoutParams(layoutParams);

                //传感器
                if (entity.type == 7) {
                    // Sensors show a name and a fixed icon only; this adapter sets no click
                    // listener, so tapping these cells does nothing.
                    tvDeviceStatus.setText("");
                    tvDeviceName.setText(entity.deviceName);
                    ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.mipmap.house_control_icon_sensor));
                }

                //红外感应
                else if (entity.type == 8) {
                    tvDeviceStatus.setText("");
                    tvDeviceName.setText(entity.deviceName);
                    ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.mipmap.house_control_icon_ifr_off));
                }

            }
        };
        gridOtherEquipment.setAdapter(otherAdapter);
    }

    /**
     * Entry point for a room's data: stores the entity and its room id, rebuilds both grids and
     * sends a status query. That first query goes out before the asynchronous rebuild finishes, so
     * it carries whatever deviceIdList held; the rebuild's subscriber queries again after adding
     * the ids. Call only after initViews, because the grids are touched.
     */
    public void setRoomControl(RoomControlEntity roomControlEntity) {
        this.roomControl = roomControlEntity;
        this.sceneList = roomControlEntity.sceneList != null ? roomControlEntity.sceneList : new ArrayList<>();
        this.roomId = roomControlEntity.roomId;
        refreshDeviceLists();
        queryDeviceStatus();
    }

    private void refreshDeviceLists() {

        gridEquipmentControl.setFocusable(false);
        gridOtherEquipment.setFocusable(false);

        // With a null deviceList neither grid is refilled, so both keep their previous contents.
        if (roomControl.deviceList != null) {
            // Builds the controllable list on the io scheduler and swaps it into equipmentList on
            // the main thread, where the adapter reads it.
            Observable.fromIterable(roomControl.deviceList)
                    .filter(new Predicate<DeviceControlEntity>() {
                        @Override
                        public boolean test(@NonNull DeviceControlEntity entity) throws Exception {
                            return (entity.type != 7) && (entity.type != 8);
                        }
                    }).collect(new Callable<ArrayList<DeviceControlEntity>>() {
                @Override
                public ArrayList<DeviceControlEntity> call() throws Exception {
                    return new ArrayList<>();
                }
            }, new BiConsumer<ArrayList<DeviceControlEntity>, DeviceControlEntity>() {
                //放置门锁，调节到前面
                @Override
                public void accept(ArrayList<DeviceControlEntity> list, DeviceControlEntity entity) throws Exception {
                    // Lock ordering: type 2 locks stay at the front in arrival order and each type
                    // 3 lock goes right after them, so type 3 locks end up in reverse arrival
                    // order; all else is appended. Arrivals light, lock2, lock3a, curtain, lock3b
                    // give [light], [lock2, light], [lock2, lock3a, light], [lock2, lock3a, light,
                    // curtain], then [lock2, lock3b, lock3a, light, curtain].
                    if (entity.type == 3 || entity.type == 2) {
                        if (list.size() > 0) {
                            // count is the number of type 2 entries already placed, which is also
                            // the index just past them, because type 2 entries are only ever
                            // inserted at index 0 or at count and so always form the front block.
                            int count = 0;
                            for (DeviceControlEntity item : list) {
                                if (item.type == 2) {
                                    count++;
                                }
                            }
                            if (count > 0) {
                                list.add(count, entity);
                            } else {
                                list.add(0, entity);
                            }
                        } else {
                            list.add(0, entity);
                        }
                    } else {
                        list.add(entity);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ArrayList<DeviceControlEntity>>() {
                        @Override
                        public void accept(@NonNull ArrayList<DeviceControlEntity> list) throws Exception {
                            // Replaces the contents rather than the list object, because the
                            // adapter holds a reference to equipmentList.
                            equipmentList.clear();
                            equipmentList.addAll(list);
                            equipmentAdapter.notifyDataSetChanged();
                            // Adds each listed device id to deviceIdList, then queries again so
                            // the status request covers these devices.
                            for (int i = 0; i < list.size(); i++) {
                                deviceIdList.add(list.get(i).deviceId);
                            }
                            queryDeviceStatus();
                        }
                    });

            // A second pass over the same source keeps only types 7 and 8, in their original
            // order, for the sensor grid.
            Observable.fromIterable(roomControl.deviceList)
                    .filter(new Predicate<DeviceControlEntity>() {
                        @Override
                        public boolean test(@NonNull DeviceControlEntity entity) throws Exception {
                            return (entity.type == 7) || (entity.type == 8);
                        }
                    }).collect(new Callable<ArrayList<DeviceControlEntity>>() {
                @Override
                public ArrayList<DeviceControlEntity> call() throws Exception {
                    return new ArrayList<>();
                }
            }, new BiConsumer<ArrayList<DeviceControlEntity>, DeviceControlEntity>() {
                @Override
                public void accept(ArrayList<DeviceControlEntity> list, DeviceControlEntity entity) throws Exception {
                    list.add(entity);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ArrayList<DeviceControlEntity>>() {
                        @Override
                        public void accept(@NonNull ArrayList<DeviceControlEntity> list) throws Exception {
                            otherEquipmentList.clear();
                            otherEquipmentList.addAll(list);
                            otherAdapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    /**
     * Each scene button highlights itself, dims the other two and runs the first scene in
     * sceneList whose name equals the literal in its loop; with no match only the highlight
     * changes and no request is sent. The highlight is set before the server answers and is not
     * undone if execScene fails.
     */
    @OnClick({R.id.rl_come_home, R.id.rl_good_night, R.id.rl_go_out, R.id.tv_save_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_come_home:
                rlComeHome.setBackground(getResources().getDrawable(R.drawable.shape_tzyh_scene_selected));
                rlGoodNight.setBackground(getResources().getDrawable(R.drawable.shape_tzyh_scene_unselected));
                rlGoOut.setBackground(getResources().getDrawable(R.drawable.shape_tzyh_scene_unselected));

                tvComeHome.setTextColor(getResources().getColor(R.color.font_333333));
                tvGoodNight.setTextColor(getResources().getColor(R.color.font_777777));
                tvGoOut.setTextColor(getResources().getColor(R.color.font_777777));

                ivComeHome.setImageDrawable(getResources().getDrawable(R.mipmap.house_control_icon_come_home));
                ivGoodNight.setImageDrawable(getResources().getDrawable(R.mipmap.house_control_icon_good_night));
                ivGoOut.setImageDrawable(getResources().getDrawable(R.mipmap.house_control_icon_outdoor));

                // break stops at the first match, so duplicate names run one scene only; a null
                // sceneName throws NullPointerException at equals.
                for (int i = 0; i < sceneList.size(); i++) {
                    if (sceneList.get(i).sceneName.equals("")) {
                        execScene(roomControl.roomId, sceneList.get(i).sceneId, roomControl.buffetHouse);
                        break;
                    }
                }
                break;
            case R.id.rl_good_night:
                rlComeHome.setBackground(getResources().getDrawable(R.drawable.shape_tzyh_scene_unselected));
                rlGoodNight.setBackground(getResources().getDrawable(R.drawable.shape_tzyh_scene_selected));
                rlGoOut.setBackground(getResources().getDrawable(R.drawable.shape_tzyh_scene_unselected));

                tvComeHome.setTextColor(getResources().getColor(R.color.font_777777));
                tvGoodNight.setTextColor(getResources().getColor(R.color.font_333333));
                tvGoOut.setTextColor(getResources().getColor(R.color.font_777777));

                ivComeHome.setImageDrawable(getResources().getDrawable(R.mipmap.house_control_icon_come_home_unselected));
                ivGoodNight.setImageDrawable(getResources().getDrawable(R.mipmap.house_control_icon_good_night_selected));
                ivGoOut.setImageDrawable(getResources().getDrawable(R.mipmap.house_control_icon_outdoor));

                for (int i = 0; i < sceneList.size(); i++) {
                    if (sceneList.get(i).sceneName.equals("")) {
                        execScene(roomControl.roomId, sceneList.get(i).sceneId, roomControl.buffetHouse);
                        break;
                    }
                }
                break;
            case R.id.rl_go_out:
                rlComeHome.setBackground(getResources().getDrawable(R.drawable.shape_tzyh_scene_unselected));
                rlGoodNight.setBackground(getResources().getDrawable(R.drawable.shape_tzyh_scene_unselected));
                rlGoOut.setBackground(getResources().getDrawable(R.drawable.shape_tzyh_scene_selected));

                tvComeHome.setTextColor(getResources().getColor(R.color.font_777777));
                tvGoodNight.setTextColor(getResources().getColor(R.color.font_777777));
                tvGoOut.setTextColor(getResources().getColor(R.color.font_333333));

                ivComeHome.setImageDrawable(getResources().getDrawable(R.mipmap.house_control_icon_come_home_unselected));
                ivGoodNight.setImageDrawable(getResources().getDrawable(R.mipmap.house_control_icon_good_night));
                ivGoOut.setImageDrawable(getResources().getDrawable(R.mipmap.house_control_icon_outdoor_selected));

                for (int i = 0; i < sceneList.size(); i++) {
                    if (sceneList.get(i).sceneName.equals("")) {
                        execScene(roomControl.roomId, sceneList.get(i).sceneId, roomControl.buffetHouse);
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Asks the server for the state of each id in deviceIdList and merges the answer into
     * equipmentList by device id.
     */
    private void queryDeviceStatus() {
        // A LinkedHashMap makes Gson write keys in insertion order: location fields, a fixed
        // header entry, the method name, then the nested params map.
        Map<String, Object> headerValues = new LinkedHashMap<>();
        headerValues.putAll(AppContext.getInstance().getLocationParams());
        headerValues.put("", "3.1.0");
        headerValues.put("method", "queryDeviceStatus");

        Map<String, Object> paramsValues = new LinkedHashMap<>();
        paramsValues.put("devId", AppContext.deviceId);
        paramsValues.put("roomId", roomControl.roomId);
        paramsValues.put("sessionId", AppPrefs.getSession());
        // Gson writes the ArrayList as a JSON array of id strings.
        paramsValues.put("deviceIdList", deviceIdList);//ArrayList
        paramsValues.put("buffetHouse", roomControl.buffetHouse);
        headerValues.put("params", paramsValues);

        Gson gson = new Gson();
        String json = gson.toJson(headerValues);

        // Every command in this class posts to this same path under gmlBaseUrl; requests differ
        // only by the method field and params.
        PostRequest request = OkHttpUtils.post(ApiConstants.gmlBaseUrl + "/control/api/control")
                .tag(this)
                .upJson(json);
        request.execute(new HttpCallback<String>() {

            @Override
            public void onSuccess(String o, Call call, Response response) {
                parseResponse(o, call, response);
            }

            public void parseResponse(String o, Call call, Response response) {
                try {
                    // Replies with a code other than "0", no data block or an empty resultList
                    // leave equipmentList unchanged; parse failures are caught and only printed.
                    TZYHEquipmentControlEntity tzyhEquipmentControlEntity =
                            new Gson().fromJson(o, TZYHEquipmentControlEntity.class);
                    if (TextUtils.equals(tzyhEquipmentControlEntity.code, "0")) {
                        if (tzyhEquipmentControlEntity.data != null && tzyhEquipmentControlEntity.data.resultList != null
                                && tzyhEquipmentControlEntity.data.resultList.size() > 0) {
                            for (TZYHEquipmentControlEntity.EquipmentStatue equipmentStatue : tzyhEquipmentControlEntity.data.resultList) {
                                for (int i = 0; i < equipmentList.size(); i++) {
                                    // The status id is turned into a string with + "" to compare
                                    // with the entity's String id; the break means each status
                                    // updates at most one entry.
                                    if (TextUtils.equals(equipmentList.get(i).deviceId, equipmentStatue.deviceId + "")) {
                                        // A missing or empty power becomes "off", while mode and
                                        // speed keep their previous values when the reply lacks
                                        // them.
                                        if (equipmentStatue.power != null && !equipmentStatue.power.isEmpty()) {
                                            equipmentList.get(i).power = equipmentStatue.power;
                                        } else {
                                            equipmentList.get(i).power = "off";
                                        }
                                        if (equipmentStatue.mode != null && !equipmentStatue.mode.isEmpty()) {
                                            equipmentList.get(i).mode = equipmentStatue.mode;
                                        }
                                        if (equipmentStatue.speed != null && !equipmentStatue.speed.isEmpty()) {
                                            equipmentList.get(i).speed = equipmentStatue.speed;
                                        }
                                        // Temperatures of 16 or less become 17: a reply of 24
                                        // stays 24, while 16 or 0 becomes 17.
                                        if (equipmentStatue.temp > 16) {
                                            equipmentList.get(i).temp = equipmentStatue.temp;
                                        } else {
                                            equipmentList.get(i).temp = 17;
                                        }
                                        // Room and current temperatures are copied as sent, with
                                        // no floor.
                                        equipmentList.get(i).roomTemp = equipmentStatue.roomTemp;
                                        equipmentList.get(i).nowTemp = equipmentStatue.nowTemp;
                                        break;
                                    }
                                }
                            }
                            // One redraw after all statuses are merged rather than one per device.
                            equipmentAdapter.notifyDataSetChanged();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Becoming visible starts the three-second poll; hiding does not stop it here, that happens
     * through MSG_REFRESH from onStop, onDestroy or a Toggle event. Message 0x00 first removes
     * queued ticks, so showing the fragment again does not start a second loop.
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        if (!isHidden) {
            timerHandler.sendEmptyMessage(0x00);
        }
    }

    /**
     * A Toggle with enabled true stops the poll and one with false starts it, both only when the
     * room has at least one scene; with no scenes the event changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fragmentIsHidden(Toggle toggle) {
        if (toggle.enabled) {
            if (roomControl != null && roomControl.sceneList != null && roomControl.sceneList.size() > 0) {
                timerHandler.sendEmptyMessage(MSG_REFRESH);
            }
        } else {
            if (roomControl != null && roomControl.sceneList != null && roomControl.sceneList.size() > 0) {
                timerHandler.sendEmptyMessage(0x00);
            }
        }
    }

    /**
     * Sends one power value for one device; a code "0" reply calls queryDeviceStatus so the light
     * cell redraws from server state, any other code shows a toast, and parse errors are only
     * printed.
     */
    private void sendPowerCommand(long roomId, String deviceId, boolean buffetHouse, String power) {
        Map<String, Object> headerValues = new LinkedHashMap<>();
        headerValues.putAll(AppContext.getInstance().getLocationParams());
        headerValues.put("", "3.1.0");
        headerValues.put("method", "power");

        // The power value is nested as cmdParams inside params.
        Map<String, Object> cmdParams = new LinkedHashMap<>();
        cmdParams.put("power", power);

        Map<String, Object> paramsValues = new LinkedHashMap<>();
        paramsValues.put("devId", AppContext.deviceId);
        paramsValues.put("roomId", roomId);
        paramsValues.put("deviceId", deviceId);
        paramsValues.put("sessionId", AppPrefs.getSession());
        paramsValues.put("buffetHouse", buffetHouse);
        paramsValues.put("cmdParams", cmdParams);
        headerValues.put("params", paramsValues);

        Gson gson = new Gson();
        String json = gson.toJson(headerValues);

        PostRequest request = OkHttpUtils.post(ApiConstants.gmlBaseUrl + "/control/api/control")
                .tag(this)
                .upJson(json);
        request.execute(new HttpCallback<String>() {
            @Override
            public void onSuccess(String o, Call call, Response response) {
                parseResponse(o, call, response);
            }

            public void parseResponse(String o, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(o);
                    if (TextUtils.equals(jsonObject.getString("code"), "0")) {
                        queryDeviceStatus();
                    } else {
                        showToast("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Server-side door open for lock types 3 and 4; it sends the device type and reports either
     * outcome by toast without refreshing status.
     */
    private void openEstateRoomDoor(long roomId, String deviceId, boolean buffetHouse, int deviceType) {
        Map<String, Object> headerValues = new LinkedHashMap<>();
        headerValues.putAll(AppContext.getInstance().getLocationParams());
        headerValues.put("", "3.2.1");
        headerValues.put("method", "openEstateRoomDoor");

        Map<String, Object> paramsValues = new LinkedHashMap<>();
        paramsValues.put("devId", AppContext.deviceId);
        paramsValues.put("roomId", roomId);
        paramsValues.put("deviceId", deviceId);
        paramsValues.put("buffetHouse", buffetHouse);
        paramsValues.put("sessionId", AppPrefs.getSession());
        paramsValues.put("deviceType", deviceType);
        headerValues.put("params", paramsValues);

        Gson gson = new Gson();
        String json = gson.toJson(headerValues);

        PostRequest request = OkHttpUtils.post(ApiConstants.gmlBaseUrl + "/control/api/control")
                .tag(this)
                .upJson(json);
        request.execute(new HttpCallback<String>() {
            @Override
            public void onSuccess(String o, Call call, Response response) {
                parseResponse(o, call, response);
            }

            public void parseResponse(String o, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(o);
                    if (TextUtils.equals(jsonObject.getString("code"), "0")) {
                        showToast("");
                    } else {
                        showToast("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs one scene on the server; a code "0" reply re-queries device status so the grid shows
     * what the scene changed.
     */
    private void execScene(long roomId, String sceneId, boolean buffetHouse) {
        Map<String, Object> headerValues = new LinkedHashMap<>();
        headerValues.putAll(AppContext.getInstance().getLocationParams());
        headerValues.put("", "3.1.0");
        headerValues.put("method", "execRoomDeviceScene");

        Map<String, Object> paramsValues = new LinkedHashMap<>();
        paramsValues.put("devId", AppContext.deviceId);
        paramsValues.put("roomId", roomId);
        paramsValues.put("sceneId", sceneId);
        paramsValues.put("buffetHouse", buffetHouse);
        paramsValues.put("sessionId", AppPrefs.getSession());
        headerValues.put("params", paramsValues);

        Gson gson = new Gson();
        String json = gson.toJson(headerValues);

        PostRequest request = OkHttpUtils.post(ApiConstants.gmlBaseUrl + "/control/api/control")
                .tag(this)
                .upJson(json);
        request.execute(new HttpCallback<String>() {
            @Override
            public void onSuccess(String o, Call call, Response response) {
                parseResponse(o, call, response);
            }

            public void parseResponse(String o, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(o);
                    if (TextUtils.equals(jsonObject.getString("code"), "0")) {
                        queryDeviceStatus();
                    } else {
                        showToast("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Status poll on the main thread: 0x00 clears queued ticks, queries once and queues the next
     * tick 3000 ms later; MSG_REFRESH removes queued ticks of both kinds and ends the loop. A tick
     * at 0 ms queries and queues one for 3000 ms; a MSG_REFRESH at 1000 ms removes it.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x00:
                    // Removing first keeps at most one tick queued even when 0x00 is sent from
                    // several places.
                    timerHandler.removeMessages(0x00);
                    queryDeviceStatus();
                    timerHandler.sendEmptyMessageDelayed(0x00, 3000);
                    break;
                case MSG_REFRESH:
                    timerHandler.removeMessages(0x00);
                    timerHandler.removeMessages(MSG_REFRESH);
                    break;
            }
        }
    };

    /**
     * Leaving the foreground stops the poll; onHiddenChanged starts it again when the fragment is
     * shown.
     */
    @Override
    public void onStop() {
        super.onStop();
        timerHandler.sendEmptyMessage(MSG_REFRESH);
    }

    /**
     * 按门锁类型开门
     *
     * @param type       门锁类型
     * @param deviceId   门锁设备id
     * @param deviceType 设备类型
     */
    public void openDoor(String type, String deviceId, int deviceType) {
        // Kept in fields because the Bluetooth flows finish in later callbacks (onDataLoaded,
        // openBleLock, onTZYHLockEvent) that read them back. A null type throws
        // NullPointerException at the first equals, and a mode not matched below does nothing.
        this.openType = type;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        if (openType.equals("dingding-bluetooth")) {
            ToastUtils.show(getActivity(), "开门之前请先点亮门锁");
        }
        // "online" goes straight to openOnlineLock; both Bluetooth modes first fetch lock data
        // through openBluetoothLock, and onDataLoaded then continues with YDBleManager or
        // ttLockApi by openType.
        if (openType.equals("online")) {
            openOnlineLock();//钉钉线上门锁
        } else if (openType.equals("dingding-bluetooth")) {//钉钉蓝牙门锁
            openBluetoothLock();
        } else if (openType.equals("sciener-bluetooth")) {
            // The ttLockApi mode asks for Bluetooth and starts its service; scanning starts only
            // when location permission is already granted, but openBluetoothLock runs either way.
            AppContext.ttLockApi.requestBleEnable(getActivity());
            AppContext.ttLockApi.startBleService(getActivity());
            boolean hasLocationPermission = checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasLocationPermission) {
                AppContext.ttLockApi.startBTDeviceScan();
            }
            openBluetoothLock();
        }
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it returns false and,
     * unless a rationale should be shown, requests the permission with request code 1; the answer
     * to that request is not awaited here.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkPermission(String permission) {
        LogUtil.d("permission:" + permission, true);
        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                LogUtil.w("not grant", true);
                return false;
            } else {
                requestPermissions(new String[]{permission}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    //蓝牙门锁
    private void openBluetoothLock() {
        // Resets bleState to pending so this attempt's timeouts can fire, shows loading, and asks
        // the alternate host for the lock's Bluetooth data using the stored room, device and type.
        bleState = 0;
        setShowLoading(true);
        putParam("roomId", roomId);
        putParam("deviceId", (Object) deviceId);
        putParam("deviceType", deviceType);
        sendRequestToAltHost("", "/control/api/control", "2.0", BlueToothEntity.class);
    }

    /**
     * Handles the Bluetooth data reply: shares the entity through CityDataManager, stores token,
     * uuid and lockMac, then continues with the YDBleManager flow or the ttLockApi flow by
     * openType.
     */
    @Override
    protected <T> void onDataLoaded(String tag, T entity) {
        super.onDataLoaded(tag, entity);
        if (tag.equals("")) {
            BlueToothEntity enty = (BlueToothEntity) entity;
            CityDataManager.getInstance().setBluetoothEntity(enty);
            token = enty.token;
            uuid = enty.uuid;
            lockMac = enty.lockMac;
            if (openType.equals("dingding-bluetooth")) {
                checkBluetoothAndOpen();
            } else if (openType.equals("sciener-bluetooth")) {
                // The spinner is created once and reused; connectBluetoothLock needs it to exist.
                if (progressView == null) {
                    progressView = LoadingHelper.createSpinner(getContext());
                }
                // Bluetooth being on is checked only here, after the data has arrived; when it is
                // off the attempt is marked finished and no connection is tried.
                boolean bleEnabled = AppContext.ttLockApi.isBLEEnabled(getActivity());
                if (bleEnabled) {
                    connectBluetoothLock(enty);
                } else {
                    bleState = 2;
                }

            }
        }
    }

    //钉钉线上智能门锁
    private void openOnlineLock() {
        // The method sent depends on the stored house type: 1 picks the estate path constant, 2
        // the house path constant, and any other value leaves addRess at its initial literal.
        setShowLoading(true);
        String addRess = "";
        switch (AppPrefs.getHouseType()) {
            case 1:
                addRess = ApiConstants.openEstateRoomDoorPath;
                break;
            case 2:
                addRess = ApiConstants.openHouseRoomDoorPath;
                break;
        }

        Map<String, Object> headerValues = new LinkedHashMap<>();
        headerValues.putAll(AppContext.getInstance().getLocationParams());
        headerValues.put("", "3.2.1");
        headerValues.put("method", addRess);

        Map<String, Object> paramsValues = new LinkedHashMap<>();
        paramsValues.put("devId", AppContext.deviceId);
        paramsValues.put("sessionId", AppPrefs.getSession());
        paramsValues.put("roomId", roomId);
        paramsValues.put("deviceId", deviceId);
        paramsValues.put("deviceType", deviceType);
        headerValues.put("params", paramsValues);

        Gson gson = new Gson();
        String json = gson.toJson(headerValues);

        PostRequest request = OkHttpUtils.post(ApiConstants.gmlBaseUrl + "/control/api/control")
                .tag(this)
                .upJson(json);
        request.execute(new HttpCallback<String>() {
            @Override
            public void onSuccess(String o, Call call, Response response) {
                parseResponse(o, call, response);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            public void parseResponse(String o, Call call, Response response) {
                LogUtils.info("", "===================");
                LogUtils.json(o);
                try {
                    SigninEntity entity = new Gson().fromJson(o, SigninEntity.class);
                    // Code "0" shows the unlock message; "1015" or "1016" shows the server
                    // message, clears the stored user preferences and opens SignInActivity with a
                    // noSession extra; any other code shows a toast.
                    if ("0".equals(entity.code)) {
                        showLockMessage();
                    } else if ("1015".equals(entity.code) || "1016".equals(entity.code)) {
                        BandToastUtils.show(getContext(), entity.message, 0, 3);
                        AppContext.userPrefs.edit().clear().apply();
                        startActivity(new Intent(getActivity(), SignInActivity.class).putExtra("noSession", "isSession"));
                    } else {
                        BandToastUtils.show(getContext(), "",
                                0, 3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failures skip parseResponse and show the shared HTTP error string.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                BandToastUtils.show(getContext(), getString(R.string.tips_http_error),
                                             0, 3);
            }
        });
    }

    /**
     * 检查低功耗蓝牙支持和蓝牙权限
     */
    private void checkBluetoothAndOpen() {
        // Devices without Bluetooth LE stop here with a toast.
        if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtils.show(getActivity(), "很抱歉，您的设备不支持低功耗蓝牙功能");
            return;
        }
        // From Android M, location and both Bluetooth permissions must all be granted before
        // openBleLock runs; if any is missing, all three are requested together with
        // permissionRequestCode and this call ends without opening. Earlier versions grant them at
        // install, so openBleLock runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                                                  Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(),
                                                  Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED
                    &&
                ContextCompat.checkSelfPermission(getActivity(),
                                                  Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
                openBleLock();
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                                                  new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                                               Manifest.permission.BLUETOOTH,
                                                               Manifest.permission.BLUETOOTH_ADMIN},
                                                  permissionRequestCode);
            }
        } else {
            openBleLock();
        }
    }

    /**
     * Shows the spinner, arms a two-minute timeout, then connects by lockMac through ttLockApi,
     * whose result is handled in onTZYHLockEvent. When the lock is already connected no connect
     * call is made here. Without a lockMac the attempt ends at once: state 2, a toast, and the
     * ttLockApi service and scan are stopped.
     */
    private void connectBluetoothLock(BlueToothEntity entity) {
        progressView.show();
        connectTimeoutHandler = new Handler();
        connectTimeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Acts only when the fragment is visible and the attempt is still pending: it
                // dismisses the spinner, marks the attempt finished, stops scanning and shows a
                // toast. A result that arrived earlier has already set bleState to 2, so the
                // timeout then does nothing.
                if (isVisible()) {
                    if (bleState == 0) {
                        if (progressView != null & progressView.isShowing()) {
                            progressView.dismiss();
                        }
                        bleState = 2;
                        AppContext.ttLockApi.stopBTDeviceScan();
                        ToastUtils.show(getActivity(), "");

                    }
                }
            }
        }, 120000);//超时时间是2分钟
        if (entity != null && entity.lockMac != null) {
            boolean connected = AppContext.ttLockApi.isConnected(entity.lockMac);
            if (!connected) {
                AppContext.ttLockApi.connect(entity.lockMac);
            }
        }
        else {
            bleState = 2;
            ToastUtils.show(getActivity(), "");
            AppContext.ttLockApi.stopBleService(getActivity());
            AppContext.ttLockApi.stopBTDeviceScan();
        }
    }

    //蓝牙开锁
    private void openBleLock() {
        // A null default adapter means the device has no Bluetooth, so the flow stops with a
        // toast.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            ToastUtils.show(getActivity(), "很抱歉，您的设备不支持低功耗蓝牙功能");
            return;
        }
        if (bluetoothAdapter.isEnabled()) {
            //定时器
            bleTimeoutHandler = new Handler();
            // 31-second timeout for the YDBleManager steps; it shows a toast only if the fragment
            // is visible and bleState is still 0. The error callbacks below leave bleState
            // unchanged, so after a failed step this toast can still appear later.
            bleTimeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isVisible()) {
                        if (bleState == 0) {
                            bleState = 2;
                            ToastUtils.show(getActivity(), "");
                        }
                    }
                }
            }, 31000);//超时时间是31秒
            // YDBleManager calls run as a chain, each started from the previous success: set the
            // access token, initialize with uuid, match the lock, initialize again, open the lock.
            // An error at any step shows a toast and ends the chain.
            llRootView.post(new Runnable() {
                @Override
                public void run() {
                    YDBleManager.getInstance().setAccessToken(getContext(), token, new YDBleCallback.GeneralCallback() {
                        @Override
                        public void onSuccess(Object... objects) {
                            YDBleManager.getInstance().initialize(getContext(), uuid);
                            YDBleManager.getInstance().matchLock(getContext(), uuid, new YDBleCallback.matchLockCallback() {
                                @Override
                                public void onSuccess(Object... objects) {
                                    YDBleManager.getInstance().initialize(getContext(), uuid);
                                    //蓝牙开门
                                    YDBleManager.getInstance().openLock(getContext(), uuid, new YDBleCallback.GeneralCallback() {
                                        @Override
                                        public void onSuccess(Object... objects) {
                                            // Success marks the attempt finished so the timeout
                                            // stays silent, then posts openDoorRequest through the
                                            // root view so it runs on the UI thread.
                                            bleState = 2;
                                            showLockMessage();
                                            llRootView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    openDoorRequest();
                                                }
                                            });

                                        }

                                        @Override
                                        public void onError(int i, String errorInfo) {
                                            ToastUtils.show(getActivity(), "");
                                        }
                                    });
                                }

                                @Override
                                public void onStage(int i, String s) {

                                }

                                @Override
                                public void onError(int i, String errorInfo) {
                                    ToastUtils.show(getActivity(), "");
                                }
                            });

                        }

                        @Override
                        public void onError(int i, String errorInfo) {
                            ToastUtils.show(getActivity(), "开锁失败,请重试");
                        }
                    });
                }
            });
        } else {
            showBluetoothDisabledDialog();
        }
    }

    /**
     * Result of a ttLockApi open, matched to the current attempt by comparing the event message
     * with lockMac; events for other locks are ignored. Either outcome dismisses the spinner and
     * marks the attempt finished, which also silences the connection timeout; success reports the
     * opening through openDoorRequest.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTZYHLockEvent(OperationResult result) {
        if (TextUtils.equals(lockMac, result.message)) {
            if (progressView != null && progressView.isShowing()) {
                progressView.dismiss();
            }
            if (result.success) {
                bleState = 2;
                showLockMessage();
                openDoorRequest();
            } else {
                bleState = 2;
                ToastUtils.show(getActivity(), "");
            }
        }

    }

    //蓝牙开门
    private void openDoorRequest() {
        // Calls within 1500 ms of the last accepted one are dropped, so two success paths firing
        // close together send one report. Accepted at 10000 ms, a call at 11000 ms (gap 1000) is
        // dropped and one at 11600 ms (gap 1600) is sent; dropped calls do not move lastOpenTime.
        if (lastOpenTime != 0) {
            if (System.currentTimeMillis() - lastOpenTime < 1500) {
                LogUtils.debug("========================================" + System.currentTimeMillis());
                return;
            }
        }
        lastOpenTime = System.currentTimeMillis();
        // Only deviceId is put here; the request is tagged bleOpenDoorCallBack and its reply
        // parsed as BaseEntity.
        putParam("deviceId", (Object) deviceId);
        sendRequestToAltHost("bleOpenDoorCallBack", "/control/api/control", "1.1",
                             BaseEntity.class);
    }

    /**
     * Offers to turn Bluetooth on through CommonUtils.BluetoothSettings; either button closes the
     * dialog, and the unlock is not retried from here.
     */
    private void showBluetoothDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("请先开启蓝牙设备");
        builder.setCancelable(true);
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                com.evnotor.home.utils.CommonUtils.BluetoothSettings.openBluetooth();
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

    /**
     * Undoes the EventBus registration from initViews, stops the status poll and removes any
     * pending Bluetooth timeouts so none runs after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        timerHandler.sendEmptyMessage(MSG_REFRESH);
        if (bleTimeoutHandler != null) {
            bleTimeoutHandler.removeCallbacksAndMessages(null);
        }
        if (connectTimeoutHandler != null) {
            connectTimeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Success toast shared by the online open and both Bluetooth paths.
     */
    private void showLockMessage() {
        ToastUtils.show(getActivity(), "");
    }

}
