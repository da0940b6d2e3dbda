/*
 * Shows the signed-in user's room list, or a prompt to finish identity verification when the
 * stored auth status text is not the exact verified value. loadRoomList posts a JSON envelope made
 * of location parameters, a method name and a device/session block. Its callback then fills the
 * rooms field and the adapter, shows the empty or error layout, or clears user prefs and goes to
 * sign-in on the session codes. Pull-to-refresh and the retry button both run loadRoomList again.
 * Item clicks index into rooms by position, so rooms must stay the same list the adapter was last
 * given.
 */
package com.evnotor.home.mine.room;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.listing.RoomListAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.room.NewRoomListEntity;
import com.evnotor.home.event.ShareInfo;
import com.evnotor.home.mine.contract.PersonalBargainActivity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.mine.user.AuthenNewActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CommonUtils.SessionValidator;
import com.evnotor.home.utils.LoadingHelper;
import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;
import com.evnotor.home.widget.refreshView.OnRefreshListener;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.BandToast.BandToastUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.BaseRequest;
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;

import org.greenrobot.eventbus.EventBus;

public class MyRoomListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.signupButton)
    TextView signupButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.googleProgress)
    GoogleCircleProgressView googleProgress;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.image_error)
    ImageView imageError;
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.requestData)
    Button requestData;
    @BindView(R.id.centertext)
    TextView centertext;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.empty_layout_text)
    TextView emptyLayoutText;
    @BindView(R.id.goChooseRoom)
    TextView goChooseRoom;
    @BindView(R.id.emptycentertext)
    TextView emptycentertext;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    private RoomListAdapter adapter;
    /**
     * Holds the list last passed to setNewData; a successful load replaces it outright rather than
     * appending, so adapter positions map one-to-one onto it.
     */
    private ArrayList<NewRoomListEntity.Room> rooms = new ArrayList<>();
    /**
     * Copied from the launching intent's "msg" extra in initViews and forwarded unchanged to the
     * verification screen; null when the extra is absent.
     */
    private String roomMsg="";
    /**
     * Created lazily in the first onBefore and reused across reloads; both the success and error
     * paths dismiss it.
     */
    private ProgressView spinner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhomelist);
        ButterKnife.bind(this);
        initViews();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RoomListAdapter();
        // The load-more listener is attached, but every successful load calls loadMoreEnd, so the
        // adapter never asks for a further page.
        adapter.setOnLoadMoreListener(this, swipeTarget);
        swipeTarget.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only rooms whose isMaster is true react to a tap: unsigned ones get the signing
                // prompt and signed ones open the detail screen; taps on other rooms do nothing.
                if(rooms.size()>0){
                    if(rooms.get(position).isMaster){
                        if (!rooms.get(position).isSign) {
                            resetPushAlias();
                        } else {
                            Intent intent = new Intent(MyRoomListActivity.this, MyRoomListDetailActivity.class);
                            // The cast requires Room to implement Serializable, otherwise a
                            // ClassCastException is thrown here; the position travels alongside so
                            // the detail screen knows which row it came from.
                            intent.putExtra("room", (Serializable) rooms.get(position));
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }
                    }

                }

            }
        });
        // String.equals on the constant tolerates a null status, so any status other than the
        // exact verified text, including none, shows the verification prompt instead of loading.
        if ("已认证成功".equals(AppPrefs.getAuthStatusText())) {
            loadRoomList();
        } else {
            showAuthDialog();
        }
    }

    /**
     * Must run after ButterKnife.bind, since it writes to the bound empty-layout views.
     */
    private void initViews() {
        emptyLayoutText.setText("您还没有房间哦");
        goChooseRoom.setVisibility(View.VISIBLE);
        roomMsg = getIntent().getStringExtra("msg");
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The positive button opens the verification screen with "join" and the forwarded msg; nothing
     * here reloads the list, which happens later only through refresh or the retry button.
     */
    private void showAuthDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("系统检测到您还未完成实名认证，完成实名认证后可立即入住");
        builder.setCancelable(true);
        builder.setPositiveButton("现在就去", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(MyRoomListActivity.this, AuthenNewActivity.class);
                intent.putExtra("join", "sucess");
                intent.putExtra("msg",roomMsg);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Shows the not-yet-signed prompt for a tapped room; the positive button opens
     * PersonalBargainActivity without passing which room was tapped.
     */
    private void resetPushAlias() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(" ");
        builder.setMessage("该房间尚未签约");
        builder.setCancelable(true);
        builder.setPositiveButton("立即签约", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startActivity(new Intent(MyRoomListActivity.this, PersonalBargainActivity.class));
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("稍后", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * LinkedHashMap keeps insertion order, so Gson writes location entries first, then "v",
     * "method" and "params", e.g. {…location…, "v":"1.0", "method":<myRoomListPath>,
     * "params":{"devId":…, "sessionId":…}}. A location entry keyed "v", "method" or "params" would
     * be overwritten by the later put.
     */
    private void loadRoomList() {
        Map<String, Object> mapReq = new LinkedHashMap<>();
        mapReq.putAll(AppContext.getInstance().getLocationParams());
        mapReq.put("v", "1.0");
        mapReq.put("method", ApiConstants.myRoomListPath);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("devId", AppContext.deviceId);
        map.put("sessionId", AppPrefs.getSession());
        mapReq.put("params", map);

        String requestJson = new Gson().toJson(mapReq);
        // tag(this) labels the request with this activity so it can be looked up or grouped by
        // that tag.
        OkHttpUtils.post(ApiConstants.roomApiUrl)
                .tag(this)
                .upJson(requestJson)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        parseRoomList((String) o, call, response);
                    }
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if(spinner==null) {
                            spinner = LoadingHelper.createSpinner(mContext);
                        }
                        // The pull-to-refresh header already shows progress
                        if (!swipeToLoadLayout.isRefreshing()) {
                            spinner.show();
                        }
                    }

                     // Resets the spinner, error layout and both swipe animations before
                     // inspecting the body, so every reply ends a pull-to-refresh. Code "0" with a
                     // non-empty roomList swaps in the new rooms; code "0" with null data or an
                     // empty list, and code "1011", only show the empty layout and leave the
                     // previous adapter data in place.
                     public void parseRoomList(String s, Call call, Response response) {
                         spinner.dismiss();
                        errorLayout.setVisibility(View.GONE);
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        try {
                            NewRoomListEntity bean = new Gson().fromJson(s, NewRoomListEntity.class);
                            if ("0".equals(bean.code)) {
                                if (bean.data!=null) {
                                    if (bean.data.roomList != null && bean.data.roomList.size() > 0 ) {
                                        // The cast relies on Gson building a List field as an
                                        // ArrayList, which is its default.
                                        rooms = (ArrayList<NewRoomListEntity.Room>) bean.data.roomList;
                                        emptyLayout.setVisibility(View.GONE);
                                        adapter.setNewData(rooms);
                                        adapter.loadMoreEnd();
                                    } else {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            } else if ("1011".equals(bean.code)) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else if ("1015".equals(bean.code)||"1016".equals(bean.code)) {
                                // Session is no longer valid: clear stored user data and sign in again
                                BandToastUtils.show(getApplicationContext(), bean.message, 0, 3);
                                AppContext.userPrefs.edit().clear().apply();
                                startActivity(new Intent(getApplicationContext(), SignInActivity.class).putExtra("noSession", "isSession"));
                                finish();
                            } else {
                                // Any other code shows the server message as a toast and leaves
                                // the empty layout as it was.
                                BandToastUtils.show(getApplicationContext(), bean.message, 0, 3);
                            }
                        } catch (Exception e) {
                            // Parse failures are logged and show the error layout, whose
                            // requestData button retries.
                            e.printStackTrace();
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Ends both swipe animations and shows the error layout, whose retry
                        // button reruns the auth-status check before loading.
                        spinner.dismiss();
                        super.onError(call, response, e);
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onRefresh() {
        // Reloads the whole list without the auth-status check that onCreate performs.
        loadRoomList();
    }

    @OnClick({R.id.backButton,  R.id.goChooseRoom, R.id.requestData})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.goChooseRoom:
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.title = "搜房";
                // Posts a ShareInfo titled "搜房" on the default EventBus for whichever subscriber
                // handles it, then closes this screen.
                EventBus.getDefault().post(shareInfo);
                finish();
                break;

            case R.id.requestData:
                // The SessionValidator is constructed only for its side effects; no result is
                // kept. After it, only the two exact status strings act, and any other status
                // makes the retry do nothing.
                new SessionValidator(MyRoomListActivity.this);
                if ("尚未实名认证".equals(AppPrefs.getAuthStatusText())) {
                    showAuthDialog();
                }else if ("已认证成功".equals(AppPrefs.getAuthStatusText())) {
                    loadRoomList();
                }
                break;
        }

    }

}
