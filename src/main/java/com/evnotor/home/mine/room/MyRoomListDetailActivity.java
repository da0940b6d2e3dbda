/*
 * Shows one room passed in through the Intent, then keeps its guest list, facility lists and
 * repayment plan in step with the server, and lets the user add or delete a guest, add a
 * configuration, or apply to check out. onCreate fills the static header once, and onResume
 * re-runs the loaders each time the screen returns to the front. Every request builds the same
 * JSON envelope: location parameters, version "1.0", a method path and a nested "params" map. It
 * is posted through OkHttpUtils with this activity as the tag. Each response is parsed and
 * branches on its "code" string: "0" shows the data, while "1015" or "1016" clear the stored user
 * preferences and open SignInActivity. Facility loading is chained, so loadAllFacilities calls
 * loadCurrentFacilities only when the estate returns a non-empty facility list.
 */
package com.evnotor.home.mine.room;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.listing.CurrentFacilityAdapter;
import com.evnotor.home.adapter.mine.listing.TenantAdapter;
import com.evnotor.home.adapter.mine.listing.RePayAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.TenantEntity;
import com.evnotor.home.entity.facility.AllFacility;
import com.evnotor.home.entity.facility.CurrentFacility;
import com.evnotor.home.entity.room.NewRoomListEntity;
import com.evnotor.home.entity.room.RePayEntity;
import com.evnotor.home.entity.room.RoomGuest;
import com.evnotor.home.mine.PersonalCheckoutApplyActivity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.LoadingHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.AlertView.AlertView;
import online.bellenex.AlertView.OnAlertItemClickListener;
import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.HttpUtils.request.PostRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;
import online.bellenex.view.MyListView;

import org.json.JSONException;
import org.json.JSONObject;

/** 我的房间详情
 *
 */
public class MyRoomListDetailActivity extends BaseActivity {

    @BindView(R.id.listroomName)
    TextView listroomName;
    @BindView(R.id.roomlivetime)
    TextView roomlivetime;
    @BindView(R.id.roomprice)
    TextView roomprice;
    @BindView(R.id.roomlivinglistView)
    MyListView roomlivinglistView;
    @BindView(R.id.configurelistview)
    MyListView configurelistview;
    @BindView(R.id.addlivingButton)
    Button addlivingButton;
    @BindView(R.id.addconfigureButton)
    Button addconfigureButton;
    @BindView(R.id.configuration_ll)
    LinearLayout configurationLl;
    @BindView(R.id.configuration)
    RelativeLayout configuration;
    @BindView(R.id.configureLine)
    View configureLine;
    @BindView(R.id.rentlistview)
    MyListView rentlistview;
    @BindView(R.id.rent)
    TextView rent;
    @BindView(R.id.rent_ll)
    LinearLayout rentLl;
    /**
     * Set once in onCreate and read by every loader, click handler and dialog, so it must be
     * non-null before onResume runs.
     */
    private NewRoomListEntity.Room room;
    private TenantAdapter tenantAdapter;
    /**
     * Never filled here; it serves as the empty fallback list, so the guest list view still gets
     * an adapter when the server returns no guests or code "1011".
     */
    private ArrayList<TenantEntity> tenants = new ArrayList<>();
    /**
     * A single spinner created in onCreate and reused; only deleteTenant shows and dismisses it.
     */
    private ProgressView progressView;
    /**
     * Empty fallback for the facility list view, used the same way as tenants.
     */
    private ArrayList<CurrentFacility.Facility> facilities = new ArrayList<>();
    private CurrentFacilityAdapter facilityAdapter;
    private RePayAdapter repayAdapter;
    /**
     * Replaced with a new spinner in each applyCheckout call's onBefore, so it always refers to
     * the most recent checkout request.
     */
    private ProgressView checkoutProgressView;
    /**
     * Kept as a field so ActionSheetClickListener can dismiss the sheet that onClick created.
     */
    private AlertView alertView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roomlist_detail);
        ButterKnife.bind(this);

        // Callers must put a NewRoomListEntity.Room under the key "room"; bindRoomInfo reads its
        // fields right after this.
        room = (NewRoomListEntity.Room) getIntent().getSerializableExtra("room");
        progressView = LoadingHelper.createSpinner(mContext);
        bindRoomInfo();
    }

    /**
     * 绑定房间信息
     */
    private void bindRoomInfo() {
        listroomName.setText(room.roomName);
        roomlivetime.setText("地址: " + room.address);
        roomprice.setText(room.rentPrice + "元/月");
        // Only a master of a room with status 1 sees the add-configuration button; the add-guest
        // button is hidden in both branches. The else branch also hides the rent section, but
        // onResume runs afterwards and sets rentLl visible again for an isPangu room, so onResume
        // decides the final rent visibility.
        if (room.isMaster && room.status == 1) {
            addlivingButton.setVisibility(View.GONE);
            addconfigureButton.setVisibility(View.VISIBLE);
            configurationLl.setVisibility(View.GONE);
        } else {
            addlivingButton.setVisibility(View.GONE);
            addconfigureButton.setVisibility(View.GONE);
            rentLl.setVisibility(View.GONE);
            configurationLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on first display and again on return from AddMateNewActivity or
        // MyRoomConfigureSelectListActivity, so the guest and facility lists are refetched after
        // those screens.
        loadGuests(room.roomId);
        // Rooms with housingType 2 never request facilities; every other type goes through
        // loadAllFacilities.
        if (room.housingType == 2) {
            configurationLl.setVisibility(View.GONE);
        } else {
            configurationLl.setVisibility(View.VISIBLE);
            configurationLl.setVisibility(View.GONE);
            // mainId is sent as the estate id, which is the same value onClick passes as
            // "estateId" to the configuration screen.
            loadAllFacilities(room.mainId);
        }

        // The repayment plan is requested only for rooms flagged isPangu; for others the rent
        // section stays hidden and no request is made.
        if (room.isPangu) {
            //是盘古房间
            rentLl.setVisibility(View.VISIBLE);
            loadRepayPlans(room.roomId);
        } else {
            rentLl.setVisibility(View.GONE);
        }
    }

    /**
     * 获取还款计划
     * @param roomId
     */
    private void loadRepayPlans(long roomId) {
        // Outer envelope: location parameters first, then the version and the method path that
        // selects the repayment-plan call on the room endpoint.
        Map<String, Object> params = new LinkedHashMap<>();
        params.putAll(AppContext.getInstance().getLocationParams());
        params.put("v", "1.0");
        params.put("method", ApiConstants.roomRepayPlanListPath);

        // The nested params identify the device, push registration and session, plus the room, its
        // housingType and its orderNo.
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("devId", AppContext.deviceId);
        data.put("jpushId", AppContext.registrationId);
        data.put("sessionId", AppPrefs.getSession());
        data.put("roomId", roomId);
        data.put("housingType", room.housingType);
        data.put("orderNo", room.orderNo);
        params.put("params", data);

        Gson gson = new Gson();
        String jsonstr = gson.toJson(params);
        // The request is tagged with this activity, as in every other request in this class.
        PostRequest postRequest = OkHttpUtils.post(ApiConstants.roomApiUrl).tag(this);
        postRequest.upJson(jsonstr).execute(new HttpCallback() {

            @Override
            public void onSuccess(Object o, Call call, Response response) {
                handleResponse((String) o, call, response);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            public void handleResponse(String result, Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    RePayEntity repayEntity = gson.fromJson(result, RePayEntity.class);
                    // On "0" with a non-empty plan list, a new RePayAdapter receives the plans and
                    // periodsNum. An empty or null list hides the whole rent section rather than
                    // showing an empty table.
                    if ("0".equals(repayEntity.code)){
                        if (repayEntity.data.repayPlanList != null && repayEntity.data.repayPlanList.size() > 0){
                            repayAdapter = new RePayAdapter(MyRoomListDetailActivity.this,repayEntity.data.repayPlanList, repayEntity.data.periodsNum);
                            rentlistview.setAdapter(repayAdapter);
                            repayAdapter.notifyDataSetChanged();
                        } else {
                            rentLl.setVisibility(View.GONE);
                        }
                    } else if ("1015".equals(repayEntity.code) || "1016".equals(repayEntity.code)){
                        //重新登录
                        BandToastUtils.show(getApplicationContext(), repayEntity.message, Toast.LENGTH_SHORT,3);
                        // The same sign-out path as the other handlers: it shows the server
                        // message, clears userPrefs, and opens SignInActivity with "noSession" set
                        // to "isSession".
                        AppContext.userPrefs.edit().clear().apply();
                        startActivity(new Intent(getApplicationContext(),SignInActivity.class).putExtra("noSession","isSession"));
                    } else if ("1011".equals(repayEntity.code)){
                        // Code "1011" also hides the rent section. Any other code changes nothing
                        // on screen.
                        rentLl.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * 获取房间同住人列表
     * @param roomId
     */
    public void loadGuests(final long roomId) {

        // Same envelope as loadRepayPlans, with the guest-list method and no orderNo.
        Map<String, Object> params = new LinkedHashMap<>();
        params.putAll(AppContext.getInstance().getLocationParams());
        params.put("v", "1.0");
        params.put("method", ApiConstants.roomGuestListPath);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("devId", AppContext.deviceId);
        data.put("jpushId", AppContext.registrationId);
        data.put("sessionId", AppPrefs.getSession());
        data.put("roomId", roomId);
        data.put("housingType", room.housingType);
        params.put("params", data);
        Gson gson = new Gson();
        String jsonstr = gson.toJson(params);
        PostRequest postRequest = OkHttpUtils.post(ApiConstants.roomApiUrl).tag(this);
        postRequest.upJson(jsonstr).execute(new HttpCallback() {

            @Override
            public void onSuccess(Object o, Call call, Response response) {
                handleResponse((String) o, call, response);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            public void handleResponse(String result, Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    RoomGuest roomGuest = gson.fromJson(result, RoomGuest.class);

                    // Both "0" branches build a fresh TenantAdapter with roomId, isMaster and
                    // status. With no guests it is bound to the empty tenants list, so guests
                    // shown before a deletion disappear instead of lingering.
                    if ("0".equals(roomGuest.code)) {
                        if (roomGuest.data.guestList != null && roomGuest.data.guestList.size() > 0) {
                            tenantAdapter = new TenantAdapter(MyRoomListDetailActivity.this, roomGuest.data.guestList, roomId, room.isMaster, room.status);
                            roomlivinglistView.setAdapter(tenantAdapter);
                            tenantAdapter.notifyDataSetChanged();
                        } else {
                            tenantAdapter = new TenantAdapter(MyRoomListDetailActivity.this, tenants, roomId, room.isMaster, room.status);
                            roomlivinglistView.setAdapter(tenantAdapter);
                            tenantAdapter.notifyDataSetChanged();
                        }

                    } else if ("1015".equals(roomGuest.code) || "1016".equals(roomGuest.code)) {
                        //重新登录
                        BandToastUtils.show(getApplicationContext(), roomGuest.message, Toast.LENGTH_SHORT,3);
                        AppContext.userPrefs.edit().clear().apply();
                        startActivity(new Intent(getApplicationContext(), SignInActivity.class).putExtra("noSession", "isSession"));
                    } else if ("1011".equals(roomGuest.code)) {
                        // Code "1011" is handled like an empty guest list.
                        tenantAdapter = new TenantAdapter(MyRoomListDetailActivity.this, tenants, roomId, room.isMaster, room.status);
                        roomlivinglistView.setAdapter(tenantAdapter);
                        tenantAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Unlike the repayment and facility loaders, a network failure here shows a toast.
                BandToastUtils.show(MyRoomListDetailActivity.this,"网络错误",Toast.LENGTH_SHORT,3);
            }

        });

    }

    /**
     * 删除房间同住人
     * @param guestId
     * @param roomId
     */
    public void deleteTenant(long guestId, final long roomId) {
        // The guest is identified by "id" in the nested params together with roomId; housingType
        // is not sent for deletion.
        Map<String, Object> params = new LinkedHashMap<>();
        params.putAll(AppContext.getInstance().getLocationParams());
        params.put("v", "1.0");
        params.put("method", ApiConstants.removeGuestPath);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("devId", AppContext.deviceId);
        data.put("jpushId", AppContext.registrationId);
        data.put("sessionId", AppPrefs.getSession());
        data.put("id", guestId);
        data.put("roomId", roomId);

        params.put("params", data);

        Gson gson = new Gson();
        String jsonstr = gson.toJson(params);
        PostRequest postRequest = OkHttpUtils.post(ApiConstants.roomApiUrl).tag(this);
        postRequest.upJson(jsonstr).execute(new HttpCallback() {

            @Override
            public void onSuccess(Object o, Call call, Response response) {
                handleResponse((String) o, call, response);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // The spinner is shown only when progressView exists; onCreate creates it, so it
                // is normally present.
                if (progressView != null) {
                    progressView.show();
                }
            }

            public void handleResponse(String result, Call call, Response response) {
                // The spinner is dismissed before parsing, so it closes on every server reply,
                // including unknown codes and malformed JSON.
                progressView.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    // On success the current adapter is notified and loadGuests then refetches the
                    // list from the server, which replaces the adapter with fresh data.
                    if ("0".equals(json.getString("code"))) {
                        tenantAdapter.notifyDataSetChanged();
                        loadGuests(roomId);
                    } else if ("1015".equals(json.getString("code")) || "1016".equals(json.getString("code"))) {
                        //重新登录
                        BandToastUtils.show(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT,3);
                        AppContext.userPrefs.edit().clear().apply();
                        startActivity(new Intent(getApplicationContext(), SignInActivity.class).putExtra("noSession", "isSession"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The network-failure path also closes the spinner before showing the
                // deletion-failed toast.
                progressView.dismiss();
                BandToastUtils.show(MyRoomListDetailActivity.this,"网络错误，删除同住人失败",Toast.LENGTH_SHORT,3);
            }

        });
    }



    /**
     * 获取室内设施
     * @param estateId
     */
    private void loadAllFacilities(final long estateId) {
        // The facility catalogue comes from the estate endpoint, not the room endpoint, and the
        // nested params carry no sessionId. The catalogue is keyed only by estateId.
        Map<String, Object> params = new LinkedHashMap<>();
        params.putAll(AppContext.getInstance().getLocationParams());
        params.put("v", "1.0");
        params.put("method", ApiConstants.facilityListPath);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("devId", AppContext.deviceId);
        data.put("jpushId", AppContext.registrationId);
        data.put("estateId", estateId);
        params.put("params", data);
        Gson gson = new Gson();
        String jsonstr = gson.toJson(params);
        PostRequest postRequest = OkHttpUtils.post(ApiConstants.estateApiUrl).tag(this);
        postRequest.upJson(jsonstr).execute(new HttpCallback() {

            @Override
            public void onSuccess(Object o, Call call, Response response) {
                handleResponse((String) o, call, response);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            public void handleResponse(String result, Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    AllFacility allFacility = gson.fromJson(result, AllFacility.class);
                    // A non-empty catalogue reveals the configuration header, divider and list,
                    // then chains loadCurrentFacilities for this room. An empty one hides all
                    // three and skips the second request.
                    if ("0".equals(allFacility.code)) {
                        if (allFacility.data.facilityList != null && allFacility.data.facilityList.size() > 0) {
                            configuration.setVisibility(View.VISIBLE);
                            configureLine.setVisibility(View.VISIBLE);
                            configurelistview.setVisibility(View.VISIBLE);
                            loadCurrentFacilities(room.roomId);
                        } else {
                            configuration.setVisibility(View.GONE);
                            configureLine.setVisibility(View.GONE);
                            configurelistview.setVisibility(View.GONE);
                        }
                    } else if ("1015".equals(allFacility.code) || "1016".equals(allFacility.code)) {
                        //重新登录
                        BandToastUtils.show(getApplicationContext(), allFacility.message, Toast.LENGTH_SHORT,3);
                        AppContext.userPrefs.edit().clear().apply();
                        startActivity(new Intent(getApplicationContext(), SignInActivity.class).putExtra("noSession", "isSession"));
                    } else if ("1011".equals(allFacility.code)) {
                        // Code "1011" hides the configuration views just like an empty catalogue.
                        configuration.setVisibility(View.GONE);
                        configureLine.setVisibility(View.GONE);
                        configurelistview.setVisibility(View.GONE);
                    } else {
                        if ("1002".equals(AppPrefs.getSession())) {
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

        });
    }

    /**
     * 获取我的室内设施列表
     * @param roomId
     */
    private void loadCurrentFacilities(long roomId) {
        // Requests the facilities already set for this room; it is only reached from the success
        // branch of loadAllFacilities.
        Map<String, Object> params = new LinkedHashMap<>();
        params.putAll(AppContext.getInstance().getLocationParams());
        params.put("v", "1.0");
        params.put("method", ApiConstants.currentFacilityListPath);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("devId", AppContext.deviceId);
        data.put("jpushId", AppContext.registrationId);
        data.put("sessionId", AppPrefs.getSession());
        data.put("roomId", roomId);
        params.put("params", data);

        Gson gson = new Gson();
        String jsonstr = gson.toJson(params);
        PostRequest postRequest = OkHttpUtils.post(ApiConstants.roomApiUrl).tag(this);
        postRequest.upJson(jsonstr).execute(new HttpCallback() {

            @Override
            public void onSuccess(Object o, Call call, Response response) {
                handleResponse((String) o, call, response);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            public void handleResponse(String result, Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    CurrentFacility currentFacility = gson.fromJson(result, CurrentFacility.class);
                    if ("0".equals(currentFacility.code)) {
                        // When "data" is null on code "0", nothing is bound and the list view
                        // keeps its previous adapter.
                        if (currentFacility.data != null) {
                            if (currentFacility.data.facilityList != null && currentFacility.data.facilityList.size() > 0) {
                                // The adapter receives the application context, not the activity,
                                // and there is no explicit notifyDataSetChanged because setAdapter
                                // binds the new data.
                                facilityAdapter = new CurrentFacilityAdapter(getApplicationContext(), currentFacility.data.facilityList);
                                configurelistview.setAdapter(facilityAdapter);
                            } else {
                                facilityAdapter = new CurrentFacilityAdapter(getApplicationContext(), facilities);
                                configurelistview.setAdapter(facilityAdapter);
                            }
                        }

                    } else if ("1015".equals(currentFacility.code) || "1016".equals(currentFacility.code)) {
                        //重新登录
                        BandToastUtils.show(getApplicationContext(),currentFacility.message, Toast.LENGTH_SHORT,3);
                        AppContext.userPrefs.edit().clear().apply();
                        // This sign-in intent carries no "noSession" extra, unlike the other
                        // handlers in this class.
                        startActivity(new Intent(getApplicationContext(),SignInActivity.class));
                    } else if ("1011".equals(currentFacility.code)) {
                        // Code "1011" binds the empty facilities list, so the configuration list
                        // shows no rows.
                        facilityAdapter = new CurrentFacilityAdapter(getApplicationContext(), facilities);
                        configurelistview.setAdapter(facilityAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

        });
    }

    /**
     * backButton and rightButton are bound only through this annotation; they have no fields in
     * this class.
     */
    @OnClick({R.id.backButton, R.id.addlivingButton, R.id.addconfigureButton, R.id.rightButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                //房间详情点击退回事件
                finish();
                break;
            case R.id.addlivingButton:
                //添加同住人
                Intent mintent = new Intent(this,AddMateNewActivity.class);
                mintent.putExtra("roomid",room.roomId);
                mintent.putExtra("housingType",room.housingType);
                startActivity(mintent);
                break;
            case R.id.addconfigureButton:
                //添加配置
                Intent addconfintent = new Intent(this,MyRoomConfigureSelectListActivity.class);
                // The configuration screen gets the same estate id (mainId) and roomId that drive
                // the facility requests, so the lists reload when onResume runs again.
                addconfintent.putExtra("estateId",room.mainId);
                addconfintent.putExtra("roomId",room.roomId);
                startActivity(addconfintent);
                break;
            case R.id.rightButton:
                //申请退房 事件
                //退房状态不能申请退房

                alertView = new AlertView(null, null, "取消", null,
                        new String[]{"退房"}, MyRoomListDetailActivity.this, AlertView.Style.ActionSheet, new ActionSheetClickListener()).setCancelable(true);

                alertView.show();
                break;
        }
    }

    /**
     * A non-static inner class so it can read room and alertView from the enclosing activity.
     */
    public class ActionSheetClickListener implements OnAlertItemClickListener {

        @Override
        public void onItemClick(Object o, int position) {
            switch (position) {
                // Position -1 is handled as the cancel entry and closes the sheet explicitly.
                case -1:
                    alertView.dismiss();
                    break;
                // Position 0 is the only item. The dialog shown depends on room.status: 1 opens
                // the confirmation, 0 opens the not-checked-in notice, 3 opens the
                // checkout-in-progress notice. Any other status does nothing.
                case 0:
                    if (room.status == 1) {
                        showCheckoutConfirmDialog();
                    } else if (room.status == 0) {
                        showNotLivingInDialog();
                    } else if (room.status == 3) {
                        showCheckingOutDialog();
                    }

                    break;
            }
        }
    }

    private void showCheckingOutDialog(){

        // An information-only dialog: its single button just dismisses it and makes no request.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("改房间正在退房中");
        dialog.setCancelable(true);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int arg1) {
                di.dismiss();
            }
        });
        dialog.create().show();
    }

    private void showNotLivingInDialog(){
        // Also information-only; it blocks nothing, because no request is sent from this branch.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(" ");
        dialog.setMessage("您尚未入住，不能退房");
        dialog.setCancelable(true);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int arg1) {
                di.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * 退房确认弹窗
     */
    private void showCheckoutConfirmDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("确定要退房吗");
        dialog.setCancelable(true);
        // The request is started before the dialog is dismissed. It runs asynchronously, so the
        // dialog closes at once while onBefore shows the checkout spinner.
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int arg1) {
                applyCheckout();
                di.dismiss();
            }
        });
        // Cancelling closes the dialog without sending any request.
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int arg1) {
                di.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * 申请退房
     */
    public void applyCheckout() {

        // The nested params carry the device, session, room and housingType, but no push
        // registration id, unlike the loaders above.
        Map<String, Object> params = new LinkedHashMap<>();
        params.putAll(AppContext.getInstance().getLocationParams());
        params.put("v", "1.0");
        params.put("method", ApiConstants.applyCheckOutRoomPath);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("devId", AppContext.deviceId);
        data.put("sessionId", AppPrefs.getSession());
        data.put("roomId", room.roomId);
        data.put("housingType", room.housingType);
        params.put("params", data);

        Gson gson = new Gson();
        String jsonstr = gson.toJson(params);
        PostRequest postRequest = OkHttpUtils.post(ApiConstants.roomApiUrl).tag(this);
        postRequest.upJson(jsonstr).execute(new HttpCallback() {

            @Override
            public void onSuccess(Object o, Call call, Response response) {
                handleResponse((String) o, call, response);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // A new spinner is created for each attempt, so repeated confirmations each get
                // their own spinner.
                checkoutProgressView = LoadingHelper.createSpinner(mContext);
                checkoutProgressView.show();

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The spinner is closed before the generic network-error toast so it does not
                // remain on screen.
                checkoutProgressView.dismiss();
                BandToastUtils.show(MyRoomListDetailActivity.this,"网络错误",Toast.LENGTH_SHORT,3);
            }

            public void handleResponse(String result, Call call, Response response) {
                // The spinner is dismissed first, so it closes whatever the reply contains, even
                // when parsing fails below.
                checkoutProgressView.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    if ("0".equals(code)) {
                        // On success this opens PersonalCheckoutApplyActivity without finishing
                        // this screen, so Back returns here and onResume reloads the room data.
                        startActivity(new Intent(MyRoomListDetailActivity.this, PersonalCheckoutApplyActivity.class));
                    } else if ("1015".equals(code) || "1016".equals(code)) {
                        //重新登录
                        BandToastUtils.show(getApplicationContext(),json.getString("message"), Toast.LENGTH_SHORT,3);
                        AppContext.userPrefs.edit().clear().apply();
                        startActivity(new Intent(getApplicationContext(),SignInActivity.class).putExtra("noSession","isSession"));
                    } else {
                        // Every other code shows the server's own message, so the user sees why
                        // the checkout was refused.
                        BandToastUtils.show(MyRoomListDetailActivity.this,json.getString("message"), Toast.LENGTH_SHORT,3);
                    }

                } catch (JSONException e) {
                    // A reply missing "code" or "message" is only logged, after the spinner is
                    // already gone.
                    e.printStackTrace();
                }
            }
        });

    }
}
