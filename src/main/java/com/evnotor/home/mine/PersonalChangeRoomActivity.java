/*
 * Shows the signed-in user's nickname and a masked phone number, then loads the user's rooms from
 * the room API and lists the ones that can be changed. The same request runs from onResume,
 * pull-to-refresh and the retry button. Its callback shows a spinner, and on reply hides it, stops
 * the swipe animations and then fills the list, shows the empty layout, signs the user out or
 * shows an error. Requests are tagged with the activity so onDestroy can cancel them, and the
 * spinner field is shared by the callback, onBackPressed and onDestroy.
 */
package com.evnotor.home.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.RoomSwitchAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.room.AllRoom;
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
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;
import online.bellenex.view.RoundImageView;

public class PersonalChangeRoomActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.activity_personal_change_room)
    RelativeLayout activityPersonalChangeRoom;
    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.myhome_user_icon)
    RoundImageView myhomeUserIcon;
    @BindView(R.id.myhome_usernick)
    TextView myhomeUsernick;
    @BindView(R.id.myhome_phomeNum)
    TextView myhomePhomeNum;
    @BindView(R.id.lay_usernick)
    RelativeLayout layUsernick;
    @BindView(R.id.ivSuccess)
    ImageView ivSuccess;
    @BindView(R.id.TextView)
    TextView TextView;
    @BindView(R.id.RelativeLayout)
    RelativeLayout RelativeLayout;
    @BindView(R.id.RelativeLayout2)
    LinearLayout RelativeLayout2;
    @BindView(R.id.loginlay)
    RelativeLayout loginlay;
    @BindView(R.id.image_error)
    ImageView imageError;
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.requestData)
    Button requestData;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.centertext)
    TextView centertext;
    @BindView(R.id.emptycentertext)
    TextView emptycentertext;
    @BindView(R.id.googleProgress)
    GoogleCircleProgressView googleProgress;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.swipe_target)
    ListView swipeTarget;
    @BindView(R.id.tvLoadMore)
    TextView tvLoadMore;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.goChooseRoom)
    TextView goChooseRoom;
    @BindView(R.id.empty_layout_text)
    TextView emptyLayoutText;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    /**
     * Spinner for the request in flight. It is set in onBefore, dismissed on every reply or error,
     * and checked by onBackPressed, and the reply handlers expect onBefore to have run first.
     */
    private ProgressView spinner;

    private RoomSwitchAdapter roomAdapter;
    /**
     * Rooms that pass the filter in the response handler. The list is cleared and refilled on each
     * successful reply with a non-empty room list, then handed to a new adapter.
     */
    private List<AllRoom.Room> changeableRooms = new ArrayList<>();
    /**
     * Data and full room list from the latest successful reply; roomList still holds the rooms the
     * filter dropped.
     */
    AllRoom.Data roomData;
    List<AllRoom.Room> roomList ;
    /**
     * No request is made here, because onResume runs after onCreate and issues it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_change_room);
        ButterKnife.bind(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        updateUserInfo();
    }

    /**
     * Fills the header from saved preferences. The phone text keeps characters 0 to 2 and 7
     * onward, so 13812345678 becomes 138****5678; a stored number shorter than seven characters
     * makes substring throw.
     */
    private void updateUserInfo(){
        myhomeUsernick.setText(AppPrefs.getNick());
        // mask the middle digits of the phone number
        String  phone = AppPrefs.getTel().substring(0,3) +"****"+ AppPrefs.getTel().substring(7,AppPrefs.getTel().length());
        myhomePhomeNum.setText(phone);

    }

    /**
     * Builds the room-list request and posts it, and every caller that loads the list goes through
     * here. The body is JSON built from a LinkedHashMap, so keys keep insertion order: location
     * params, v, method, then params with device id, push registration id and session id.
     */
    private void resetPushAlias() {
        final Map<String, Object> requestMap = new LinkedHashMap<String, Object>();
        requestMap.putAll(AppContext.getInstance().getLocationParams());
        requestMap.put("v", "1.0");
        requestMap.put("method", ApiConstants.roomListPath);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("devId", AppContext.deviceId);
        params.put("jpushId", AppContext.registrationId);
        params.put("sessionId", AppPrefs.getSession());
        requestMap.put("params", params);
        Gson gson = new Gson();
        final String request = gson.toJson(requestMap);
        // Tagging with the activity lets onDestroy cancel this call by tag.
        OkHttpUtils.post(ApiConstants.roomApiUrl)
                .tag(this)
                .upJson(request)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object result, Call call, Response response) {
                        handleRoomListResponse((String)result,call,response);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // A new spinner is made for each request, and the field then points at it
                        // for the reply handlers and onBackPressed.
                        spinner = LoadingHelper.createSpinner(mContext);
                        spinner.show();
                    }

                    // Cleanup runs before parsing, so the spinner and swipe indicators stop even
                    // when the body cannot be parsed.
                    public void handleRoomListResponse(String t, Call call, Response response) {
                        spinner.dismiss();
                        errorLayout.setVisibility(View.GONE);
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        try {
                            Gson gson = new Gson();
                            AllRoom allRoom = gson.fromJson(t, AllRoom.class);
                            // Code "0" is the only path that updates the list, and it expects data
                            // to be present in that reply.
                            if (allRoom != null && "0".equals(allRoom.code)) {
                                roomData = allRoom.data;
                                roomList = roomData.roomList;
                                if (roomList != null && roomList.size() > 0) {
                                    changeableRooms.clear();
                                    // keep signed rooms of which the user is the master, excluding status 0 and 3
                                    for (int i = 0; i < roomList.size(); i++) {
                                        // Example: a room with isMaster true, isSign true and
                                        // status 1 is kept. The same room with status 0 or 3, or
                                        // with isSign false, is dropped.
                                        if (roomList.get(i).isMaster && roomList.get(i).status!=3 && roomList.get(i).status!=0&&roomList.get(i).isSign ) {
                                            changeableRooms.add(roomList.get(i));
                                        }
                                    }
                                    // changeableRooms is never null here, so only its size decides
                                    // between the list and the empty layout.
                                    if (changeableRooms != null && changeableRooms.size() > 0) {

                                        emptyLayout.setVisibility(View.GONE);
                                        // A new adapter is made for each reply, given the shared
                                        // filtered list and the mode "change".
                                        roomAdapter = new RoomSwitchAdapter(PersonalChangeRoomActivity.this, null, changeableRooms, "change");
                                        swipeTarget.setAdapter(roomAdapter);

                                    } else {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        emptyLayoutText.setText("没有房间可更换哦");
                                    }
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    emptyLayoutText.setText("没有房间可更换哦");

                                }

                            } else if ("1015".equals(allRoom.code) || "1016".equals(allRoom.code)) {
                                BandToastUtils.show(getApplicationContext(), allRoom.message, Toast.LENGTH_SHORT, 3);
                                AppContext.userPrefs.edit().clear().apply();
                                startActivity(new Intent(getApplicationContext(), SignInActivity.class).putExtra("noSession","isSession"));

                            } else if ("1011".equals(allRoom.code)) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                emptyLayoutText.setText("没有房间可更换哦");

                            } else if("1002".equals(allRoom.code)){
                                BandToastUtils.show(getApplicationContext(), "已在其他设备登录,请重新登录", Toast.LENGTH_SHORT, 2);
                                AppContext.userPrefs.edit().clear().apply();
                                startActivity(new Intent(getApplicationContext(), SignInActivity.class).putExtra("noSession","isSession"));
                            }else {
                                BandToastUtils.show(PersonalChangeRoomActivity.this, allRoom.message, Toast.LENGTH_SHORT, 3);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        spinner.dismiss();
                        errorLayout.setVisibility(View.VISIBLE);
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        super.onError(call, response, e);
                        BandToastUtils.show(PersonalChangeRoomActivity.this, "网络错误", Toast.LENGTH_SHORT, 3);
                    }
                });

    }

    /**
     * Reloads the list each time the activity comes to the foreground, including right after
     * onCreate.
     */
    @Override protected void onResume() {
        super.onResume();
        resetPushAlias();
    }

    /**
     * Shared handler for three ids. rightButton opens ComRulesActivity with where=changeRoom, and
     * requestData reloads both the header and the list.
     */
    @OnClick({R.id.rightButton, R.id.backButton, R.id.requestData})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rightButton:
                startActivity(new Intent(this, ComRulesActivity.class).putExtra("where","changeRoom"));
                break;
            case R.id.requestData:
                updateUserInfo();
                resetPushAlias();
                break;
            case R.id.backButton:
                finish();
                break;
        }
    }

    /**
     * While a request's spinner is showing, back only closes the spinner. The request goes on and
     * its reply still updates the screen.
     */
    @Override
    public void onBackPressed() {
        if (spinner != null && spinner.isShowing()) {
            spinner.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag stops pending callbacks for this activity's requests, and the spinner
        // reference is dropped.
        super.onDestroy();
        spinner = null;
        OkHttpUtils.getInstance().cancelTag(this);

    }

    /**
     * Pull-to-refresh reloads the whole list, and the reply handlers end the refresh animation.
     */
    @Override
    public void onRefresh() {
        resetPushAlias();
    }

    /**
     * There is no paging, so the load-more gesture is ended at once.
     */
    @Override
    public void onLoadMore() {
        swipeToLoadLayout.setLoadingMore(false);
    }
}
