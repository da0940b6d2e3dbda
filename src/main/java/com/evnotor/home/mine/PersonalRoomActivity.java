/*
 * Shows the user's rooms in a pull-to-refresh expandable list, where each group is a room and each
 * child is a guest staying in it. Rooms come from the "roomList" intent extra, or from the server
 * when that extra is absent or empty. The room-list, guest-list and guest-removal requests are
 * JSON posts to one endpoint, and the "method" field picks the action. They share the rooms list,
 * roomAdapter and one lazily created spinner. Code "0" means success. Codes 1015, 1016 and 1002
 * clear user prefs and open sign-in. Every request is tagged with the activity so onDestroy can
 * cancel it.
 */
package com.evnotor.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.RoomInfoAdapter;
import com.evnotor.home.adapter.mine.TenantAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.TenantEntity;
import com.evnotor.home.entity.room.AllRoom;
import com.evnotor.home.entity.room.RoomGuest;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.LoadingHelper;
import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;
import com.evnotor.home.widget.refreshView.OnLoadMoreListener;
import com.evnotor.home.widget.refreshView.OnRefreshListener;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.HttpUtils.request.PostRequest;
import online.bellenex.ProgressView.ProgressView;
import online.bellenex.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc ${我的房间信息}
 */
public class PersonalRoomActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.TextView)
    TextView TextView;
    @BindView(R.id.centertext)
    TextView centertext;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.googleProgress)
    GoogleCircleProgressView googleProgress;
    @BindView(R.id.swipe_target)
    ExpandableListView swipeTarget;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.ivSuccess)
    ImageView ivSuccess;
    @BindView(R.id.tvLoadMore)
    TextView tvLoadMore;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.requestData)
    Button requestData;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.activity_my_room_information)
    RelativeLayout activityMyRoomInformation;
    /**
     * Backs the adapter's groups: loadGuests and onActivityResult index it by group position, so
     * it must stay the same list the current roomAdapter was built with.
     */
    private List<AllRoom.Room> rooms;

    @BindView(R.id.signupButton)
    TextView signupButton;
    @BindView(R.id.image_error)
    ImageView imageError;
    @BindView(R.id.error_text)
    TextView errorText;
    /**
     * Replaced by a new adapter each time a room list is shown.
     */
    private RoomInfoAdapter roomAdapter;
    /**
     * Never read or written in the code shown.
     */
    private long currentRoomId;
    /**
     * Holds the last room data, from the intent or from a successful response.
     */
    private AllRoom.Data roomData;
    /**
     * Created on the first request's onBefore, then reused by all three requests; dismissed and
     * cleared in onDestroy.
     */
    private ProgressView progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_room_information);
        // Must run before the listener calls below, which dereference bound fields.
        ButterKnife.bind(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        resetPushAlias();
    }

    private void resetPushAlias() {

        // A caller may pass the list as a Serializable extra; null, a null list or an empty list
        // all fall back to requestRoomList.
        roomData = (AllRoom.Data) getIntent().getSerializableExtra("roomList");

        if (roomData == null) {
            requestRoomList();
            return;
        }

        rooms = roomData.roomList;
        if (rooms == null || rooms.size() <= 0) {
            requestRoomList();
            return;
        }

        // Flags which room is controlled. If the stored id is -1, only room 0 is set true and the
        // others keep their incoming flags. Otherwise each room is set by equality: stored 42 with
        // ids 17, 42 gives false, true, and no match leaves all false.
        for (int i = 0; i < rooms.size(); i++) {
            if (AppPrefs.getRoomId() == -1) {
                rooms.get(0).isControl = true;
            } else {
                if (rooms.get(i).roomId == AppPrefs.getRoomId()) {
                    rooms.get(i).isControl = true;
                    // Writes back the same id it just matched.
                    AppPrefs.setRoomId(rooms.get(i).roomId);
                } else {
                    rooms.get(i).isControl = false;
                }
            }
        }

        roomAdapter = new RoomInfoAdapter(this, rooms);
        swipeTarget.setAdapter(roomAdapter);

    }

    private void requestRoomList() {
        // LinkedHashMap keeps insertion order, so the JSON lists location params, "v", "method"
        // and then the nested params object in that order.
        Map<String, Object> map = new LinkedHashMap<>();
        map.putAll(AppContext.getInstance().getLocationParams());
        map.put("v", "1.0");
        map.put("method", ApiConstants.roomListPath);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("devId", AppContext.deviceId);
        params.put("jpushId", AppContext.registrationId);
        params.put("sessionId", AppPrefs.getSession());
        map.put("params", params);

        Gson gson = new Gson();
        String json = gson.toJson(map);

        // The tag lets onDestroy cancel this call along with the others.
        PostRequest stringPostRequest = OkHttpUtils.post(ApiConstants.roomApiUrl)
                .tag(this)
                .upJson(json);

        stringPostRequest.execute(new HttpCallback() {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                handleRooms((String) o, call, response);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // The first request creates the spinner and later ones reuse it, so a single
                // dialog is shown at a time.
                if (progressDialog != null) {
                    progressDialog.show();
                } else {
                    progressDialog = LoadingHelper.createSpinner(mContext);
                    progressDialog.show();
                }
            }

            // The spinner, error layout and both refresh indicators are reset before parsing. They
            // therefore stop even when the list is empty or parsing throws. Any exception is
            // printed and the error layout with its retry button is shown.
            public void handleRooms(String s, Call call, Response response) {
                progressDialog.dismiss();
                errorLayout.setVisibility(View.GONE);
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                try {
                    AllRoom allRoom = new Gson().fromJson(s, AllRoom.class);
                    // A null allRoom fails the first test. It then throws on allRoom.code below,
                    // and the catch shows the error layout.
                    if (allRoom != null && "0".equals(allRoom.code)) {
                        roomData = allRoom.data;

                        rooms = roomData.roomList;

                        // A missing list on success is shown as an empty one, so the adapter always
                        // holds the same list that rooms points at.
                        if (rooms == null) {
                            rooms = new ArrayList<AllRoom.Room>();
                        }

                        // Same marking rule as resetPushAlias, except that the stored room id is
                        // not written back here.
                        for (int i = 0; i < rooms.size(); i++) {
                            if (AppPrefs.getRoomId() == -1) {
                                rooms.get(0).isControl = true;
                            } else {
                                if (rooms.get(i).roomId == AppPrefs.getRoomId()) {
                                    rooms.get(i).isControl = true;
                                } else {
                                    rooms.get(i).isControl = false;
                                }
                            }
                        }

                        // Passes the same list object that rooms refers to, so later changes to
                        // rooms.get(i) show up in the adapter.
                        roomAdapter = new RoomInfoAdapter(PersonalRoomActivity.this, rooms);
                        swipeTarget.setAdapter(roomAdapter);
                        roomAdapter.notifyDataSetChanged();

                    } else if ("1015".equals(allRoom.code) || "1016".equals(allRoom.code)) {
                        BandToastUtils.show(getApplicationContext(), allRoom.message, Toast.LENGTH_SHORT, 3);
                        AppContext.userPrefs.edit().clear().apply();
                        Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                        startActivity(intent.putExtra("noSession", "isSession"));
                    } else {
                        // Uses a fixed message instead of the server one, then returns after
                        // opening sign-in.
                        if ("1002".equals(allRoom.code)) {
                            BandToastUtils.show(getApplicationContext(), "已在其他设备登录,请重新登录", Toast.LENGTH_SHORT, 2);
                            AppContext.userPrefs.edit().clear().apply();
                            Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                            startActivity(intent.putExtra("noSession", "isSession"));
                            return;
                        }
                        // For any other code, only the server message is shown, and the list and
                        // adapter stay as they were.
                        BandToastUtils.show(getApplicationContext(), allRoom.message, Toast.LENGTH_SHORT, 3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Stops the spinner and both indicators and shows the error layout, whose button
                // calls requestRoomList again; the previous list stays in the adapter.
                progressDialog.dismiss();
                super.onError(call, response, e);
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    public void invalidateRoomAdapter() {
        // Public hook that makes the list rebuild all its views from roomAdapter; roomAdapter must
        // already exist.
        roomAdapter.notifyDataSetInvalidated();
    }

    /**
     * Fetches the guests of room id and stores them on rooms.get(groupPosition), then expands that
     * group. The caller must pass a position and an id for the same room, since only the id is
     * sent and only the position is used to store the result.
     */
    public void loadGuests(final int groupPosition, long id) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.putAll(AppContext.getInstance().getLocationParams());
        map.put("v", "1.0");
        map.put("method", ApiConstants.roomGuestListPath);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("devId", AppContext.deviceId);
        params.put("jpushId", AppContext.registrationId);
        params.put("sessionId", AppPrefs.getSession());
        params.put("roomId", id);
        map.put("params", params);
        Gson gson = new Gson();
        String s = gson.toJson(map);

        OkHttpUtils
                .post(ApiConstants.roomApiUrl)
                .tag(this)
                .upJson(s)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        handleGuests((String) o, call, response);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (progressDialog != null) {
                            progressDialog.show();
                        } else {
                            progressDialog = LoadingHelper.createSpinner(mContext);
                            progressDialog.show();
                        }
                    }

                    public void handleGuests(String s, Call call, Response response) {
                        progressDialog.dismiss();
                        // Logs the raw response before parsing.
                        online.bellenex.DebugLog.PrettyLogger.debug(s, new Object[0]);
                        try {
                            RoomGuest roomGuest = new Gson().fromJson(s, RoomGuest.class);
                            if ("0".equals(roomGuest.code)) {
                                // A null guest list is stored as an empty list, so the child views
                                // always get a list; the group is still expanded.
                                if (roomGuest.data.guestList == null) {
                                    rooms.get(groupPosition).tenantEntities = new ArrayList< TenantEntity >();
                                    roomAdapter.notifyDataSetChanged();
                                    swipeTarget.expandGroup(groupPosition);
                                } else {
                                    rooms.get(groupPosition).tenantEntities = roomGuest.data.guestList;
                                    roomAdapter.notifyDataSetChanged();
                                    swipeTarget.expandGroup(groupPosition);
                                }
                            } else if ("1015".equals(roomGuest.code) || "1016".equals(roomGuest.code)) {
                                // Same sign-in redirect as in handleRooms.
                                BandToastUtils.show(getApplicationContext(), roomGuest.message, Toast.LENGTH_SHORT, 3);
                                AppContext.userPrefs.edit().clear().apply();
                                Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                                startActivity(intent.putExtra("noSession", "isSession"));
                            } else {
                                // Code 1011 is handled like success; a missing guestList is stored
                                // as an empty list.
                                if ("1011".equals(roomGuest.code)) {
                                    rooms.get(groupPosition).tenantEntities = roomGuest.data != null && roomGuest.data.guestList != null ? roomGuest.data.guestList : new ArrayList<TenantEntity>();
                                    roomAdapter.notifyDataSetChanged();
                                    swipeTarget.expandGroup(groupPosition);
                                } else if ("1002".equals(roomGuest.code)) {
                                    BandToastUtils.show(getApplicationContext(), "已在其他设备登录,请重新登录", Toast.LENGTH_SHORT, 2);
                                    AppContext.userPrefs.edit().clear().apply();
                                    Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                                    startActivity(intent.putExtra("noSession", "isSession"));
                                } else {
                                    BandToastUtils.show(PersonalRoomActivity.this, roomGuest.message, Toast.LENGTH_SHORT, 3);
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors are only printed; the group stays collapsed and no
                            // error layout is shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        progressDialog.dismiss();
                        // Network failure shows a fixed toast, and the room's guests and expansion
                        // are left as they were.
                        BandToastUtils.show(PersonalRoomActivity.this, "网络错误，查看同住人失败", Toast.LENGTH_SHORT, 3);
                    }
                });
    }

    /**
     * Public so other classes can expand or collapse a room by group position.
     */
    public void expandGroup(int p) {
        swipeTarget.expandGroup(p);
    }


    public void collapseGroup(int p) {
        swipeTarget.collapseGroup(p);
    }


    /**
     * Asks the server to remove guest tenantId from roomId. On success it calls
     * adapter.removeTenant() and does not reload, so the given adapter decides which row
     * disappears.
     */
    public void deleteTenant(long tenantId, final TenantAdapter adapter, long roomId) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.putAll(AppContext.getInstance().getLocationParams());
        map.put("v", "1.0");
        map.put("method", ApiConstants.removeGuestPath);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("devId", AppContext.deviceId);
        params.put("jpushId", AppContext.registrationId);
        params.put("sessionId", AppPrefs.getSession());
        params.put("id", tenantId);
        params.put("roomId", roomId);
        map.put("params", params);
        Gson gson = new Gson();
        String s = gson.toJson(map);
        OkHttpUtils
                .post(ApiConstants.roomApiUrl)
                .tag(this)
                .upJson(s)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        handleDelete((String) o, call, response);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (progressDialog != null) {
                            progressDialog.show();
                        } else {
                            progressDialog = LoadingHelper.createSpinner(mContext);
                            progressDialog.show();
                        }
                    }

                    public void handleDelete(String s, Call call, Response response) {
                        progressDialog.dismiss();
                        try {
                            // Parsed with plain JSONObject, and getString throws JSONException
                            // when "code" or "message" is missing; that case is caught and only
                            // printed.
                            JSONObject object = new JSONObject(s);
                            if ("0".equals(object.getString("code"))) {
                                // The local guest list changes only after the server confirms.
                                adapter.removeTenant();
                            } else if ("1015".equals(object.getString("code")) || "1016".equals(object.getString("code"))) {
                                BandToastUtils.show(getApplicationContext(), object.getString("message"), Toast.LENGTH_SHORT, 3);
                                AppContext.userPrefs.edit().clear().apply();
                                Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                                startActivity(intent.putExtra("noSession", "isSession"));
                            } else {
                                if ("1002".equals(object.getString("code"))) {
                                    BandToastUtils.show(getApplicationContext(), "已在其他设备登录,请重新登录", Toast.LENGTH_SHORT, 2);
                                    AppContext.userPrefs.edit().clear().apply();
                                    Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                                    startActivity(intent.putExtra("noSession", "isSession"));
                                } else {
                                    BandToastUtils.show(PersonalRoomActivity.this, object.getString("message"), Toast.LENGTH_SHORT, 3);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        progressDialog.dismiss();
                        // On network failure the guest stays in the list and a fixed toast is
                        // shown.
                        BandToastUtils.show(PersonalRoomActivity.this, "网络错误，删除同住人失败", Toast.LENGTH_SHORT, 3);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9527 && data != null) {
            int p = data.getIntExtra("groupPosition", -1);
            TenantEntity tenant = (TenantEntity) data.getSerializableExtra("addMate");
            rooms.get(p).tenantEntities.add(tenant);
            roomAdapter.refreshTenants();
        }
    }

    /**
     * The retry button in the error layout reloads the room list, and the back button closes the
     * screen.
     */
    @OnClick({R.id.requestData, R.id.backButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.requestData:
                requestRoomList();
                break;
            case R.id.backButton:
                finish();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-down reloads the room list; handleRooms or onError stops the indicator.
        requestRoomList();
    }

    @Override
    public void onLoadMore() {
        // No paging exists, so load-more stops its indicator at once.
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending request tagged with this activity, which covers all three request
        // types.
        OkHttpUtils.getInstance().cancelTag(this);
        // Dismisses the spinner, then drops the reference.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Only asks the VM to collect; the VM may ignore it.
        System.gc();
    }
}
