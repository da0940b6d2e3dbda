/*
 * Fetches the rooms free for a given estate, room type and date range, lists them by building, and
 * returns the chosen room to the caller. onCreate binds views with ButterKnife, then
 * resetPushAlias reads the intent extras and starts requestRooms. A successful response is parsed
 * into roomData, which backs BuildingAdapter. Each room entry carries an isSelected flag, and the
 * ensure button scans roomData for the first flagged room, returning its name and id as the
 * activity result. clearSelection and refreshList are public, so other code can reset the flags or
 * redraw the list.
 */
package com.evnotor.home.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.adapter.home.BuildingAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.SearchAndBook.ChooseRoomEntity;
import com.evnotor.home.utils.LoadingHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.ProgressView.ProgressView;
import online.bellenex.OkHttpUtils;

public class ChooseRoomActivity extends BaseActivity {

    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.rightButton)
    TextView rightButton;

    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.ensureButton)
    Button ensureButton;
    @BindView(R.id.activity_choose_room)
    RelativeLayout activityChooseRoom;
    @BindView(R.id.empty_layout_text)
    TextView emptyLayoutText;
    @BindView(R.id.emptycentertext)
    TextView emptycentertext;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    /**
     * Created in onBefore and dismissed on success or error, so it exists only once a request has
     * started.
     */
    private ProgressView loadingView;
    private long estateId;
    private long roomTypeId;
    private String startDay;
    private String endDate;
    private ChooseRoomEntity roomData;
    private BuildingAdapter roomAdapter;
    @BindView(R.id.goChooseRoom)
    TextView goChooseRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_room);
        ButterKnife.bind(this);
        // Despite its name, resetPushAlias only reads the extras and starts the room request.
        resetPushAlias();
    }

    private void resetPushAlias() {
        // The defaults 1 and 2001 apply when the caller omits these extras.
        estateId = getIntent().getLongExtra("estateid", 1);
        roomTypeId = getIntent().getLongExtra("roomtypeid", 2001);
        // The dates stay null if the extras are missing and are sent as they are.
        startDay = getIntent().getStringExtra("startDay");
        endDate = getIntent().getStringExtra("endDate");
        requestRooms();
    }

    private void requestRooms() {
        // LinkedHashMap keeps insertion order, so the JSON keys follow it, and the puts below
        // replace any same-named common parameters.
        Map<String, Object> args = new LinkedHashMap<>();
        args.putAll(AppContext.getInstance().getCommonParams());
        args.put("", "1.0");
        args.put("method", ApiConstants.getUsableRoomsPath);

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("devId", AppContext.deviceId);
        params.put("jpushId", AppContext.registrationId);
        params.put("estateId", estateId);
        params.put("estateRoomTypeId", roomTypeId);
        params.put("startDate", startDay);
        params.put("endDate", endDate);

        // The nested map serializes as a JSON object under "params".
        args.put("params", params);

        Gson gson = new Gson();
        String json = gson.toJson(args);
        OkHttpUtils.post(ApiConstants.estateApiUrl)
                .tag(this)
                .upJson(json)
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String response, Call call, Response resp) {
                        // onBefore runs before this callback and creates the spinner, so it is
                        // always set here.
                        loadingView.dismiss();
                        try {
                            Gson gson = new Gson();
                            // A code of "0" with a building list fills the list; "0" with no list
                            // leaves the screen unchanged; "1011" shows the empty layout; any
                            // other code shows the server message. A parse failure is only
                            // printed.
                            roomData = gson.fromJson(response, ChooseRoomEntity.class);
                            // Calling equals on the literal avoids a NullPointerException when
                            // code is missing.
                            if ("0".equals(roomData.code)) {
                                if (roomData.data.buildingList != null) {
                                    emptyLayout.setVisibility(View.GONE);
                                    ensureButton.setVisibility(View.VISIBLE);
                                    roomAdapter = new BuildingAdapter(ChooseRoomActivity.this, roomData.data.buildingList);
                                    listView.setAdapter(roomAdapter);
                                }
                            } else if ("1011".equals(roomData.code)) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                ensureButton.setVisibility(View.GONE);
                                emptyLayoutText.setText("没有剩余的房间了╮(╯▽╰)╭");
                            } else {
                                BandToastUtils.show(ChooseRoomActivity.this, roomData.message, Toast.LENGTH_SHORT, 3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        loadingView = LoadingHelper.createSpinner(mContext);
                        loadingView.show();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        loadingView.dismiss();
                        // On a network or HTTP failure, the spinner is closed and a toast is
                        // shown.
                        BandToastUtils.show(ChooseRoomActivity.this, "", Toast.LENGTH_SHORT, 3);
                    }
                });

    }

    @OnClick({R.id.backButton, R.id.ensureButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.ensureButton:
                // Both lookups return the first flagged room; with none flagged, the name is null
                // and the id is -1.
                String selectRoom = getSelectedRoomName();
                long roomid = getSelectedRoomId();
                Intent intent = new Intent(ChooseRoomActivity.this, ReserveOnlineActivity.class);
                intent.putExtra("selectRoom", selectRoom);
                intent.putExtra("roomid", roomid);
                // The caller receives selectRoom and roomid under result code 9527.
                setResult(9527, intent);
                finish();
                break;
        }
    }

    /**
     * Redraws the list from the current flags without changing any data.
     */
    public void refreshList() {
        roomAdapter.notifyDataSetChanged();
    }

    public void clearSelection() {
        // Clears the isSelected flag on every room in every building, then redraws.
        for (int i = 0; i < roomData.data.buildingList.size(); i++) {
            for (int j = 0; j < roomData.data.buildingList.get(i).roomList.size(); j++) {
                roomData.data.buildingList.get(i).roomList.get(j).isSelected = false;
            }
        }
        roomAdapter.notifyDataSetChanged();
    }

    private String getSelectedRoomName() {
        for (int i = 0; i < roomData.data.buildingList.size(); i++) {
            for (int j = 0; j < roomData.data.buildingList.get(i).roomList.size(); j++) {
                if (roomData.data.buildingList.get(i).roomList.get(j).isSelected) {
                    // Joins the building name and the room number directly, with no separator.
                    return roomData.data.buildingList.get(i).buildingName + roomData.data.buildingList.get(i).roomList.get(j).roomNo;
                }
            }
        }
        return null;
    }

    private long getSelectedRoomId() {
        for (int i = 0; i < roomData.data.buildingList.size(); i++) {
            for (int j = 0; j < roomData.data.buildingList.get(i).roomList.size(); j++) {
                if (roomData.data.buildingList.get(i).roomList.get(j).isSelected) {
                    return roomData.data.buildingList.get(i).roomList.get(j).roomId;
                }
            }
        }
        // -1 signals that no room is flagged.
        return -1;
    }
}
