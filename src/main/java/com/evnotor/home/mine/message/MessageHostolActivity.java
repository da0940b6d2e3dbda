/*
 * Shows one category of messages in a pull-to-refresh, load-more list that is fetched page by page
 * from the message API. The category comes from the typeWhere intent extra, which initTitle maps
 * to the type code that resetPushAlias sends along with pageNo. Refresh, retry and load-more each
 * adjust pageNo and call resetPushAlias again, and handleMessageList either builds the adapter,
 * appends to or replaces messageList, or switches to the empty, error or sign-in paths. Row
 * callbacks from the adapter come back through onMessageDelete, which posts the message id and, on
 * success, updates that item's status in place.
 */
package com.evnotor.home.mine.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.MessageListAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.customer.MessageCodeEntity;
import com.evnotor.home.entity.notify.MessageDetailEntity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.LoadingHelper;
import online.bellenex.DebugLog.LogUtils;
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
import online.bellenex.OkHttpUtils;
import online.bellenex.ProgressView.ProgressView;

/**
 * 消息列表页面
 *
 */

public class MessageHostolActivity extends BaseActivity implements MessageDeleteListener, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.yearTextView)
    TextView yearTextView;
    @BindView(R.id.chooseYearLinearLayout)
    LinearLayout chooseYearLinearLayout;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.googleProgress)
    GoogleCircleProgressView googleProgress;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.ivSuccess)
    ImageView ivSuccess;
    @BindView(R.id.tvLoadMore)
    TextView tvLoadMore;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_layout_text)
    TextView emptyLayoutText;
    @BindView(R.id.goChooseRoom)
    TextView goChooseRoom;
    @BindView(R.id.emptycentertext)
    TextView emptycentertext;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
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
    private ProgressView spinner;
    private List<MessageDetailEntity.Data.MessageList> messageList = new ArrayList<>();
    /**
     * One-based page number of the most recently requested page; every list response is read as
     * belonging to this page.
     */
    private int pageNo = 1;
    /**
     * Stays 0 unless typeWhere matches one of the three cases in initTitle.
     */
    private int typeCode = 0;
    /**
     * Total page count from the last successful non-empty response; it is 0 until such a response
     * arrives.
     */
    int totalPages;
    private String typeWhere;//消息类型来源：office、hostol、action

    private MessageListAdapter messageAdapter;
    /**
     * Both values are refreshed on every scroll callback from the layout manager.
     */
    private int lastVisiblePosition;
    private int itemCount;

    private MessageDeleteListener deleteListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_official);
        ButterKnife.bind(this);
        // The adapter receives this listener, so row actions in the list route back to
        // onMessageDelete on this activity.
        deleteListener = this;
        //初始化上拉下拉控件
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        swipeTarget.setLayoutManager(layoutManager);/*控制recyclerView拦截上下滑动的拦截*/
        // Returning true while a refresh runs consumes the touch, so the list cannot be scrolled
        // during a pull-to-refresh.
        swipeTarget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return swipeToLoadLayout.isRefreshing();
            }
        });
        if (swipeTarget.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManaget = (LinearLayoutManager) swipeTarget.getLayoutManager();
            swipeTarget.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Direction 1 checks downward scrolling, so load-more is triggered only once
                    // scrolling has stopped with the list already at its bottom.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    itemCount = layoutManaget.getItemCount();
                    lastVisiblePosition = layoutManaget.findLastVisibleItemPosition();
                    if (itemCount <= lastVisiblePosition) swipeToLoadLayout.setLoadingMore(true);
                }
            });
        }
        initTitle();
        // initTitle must run first, because it sets typeCode, which this request sends as "type";
        // swapping the two calls would send 0.
        resetPushAlias();

    }

    /*根据情况初始化标题*/
    private void initTitle() {
        spinner = LoadingHelper.createSpinner(mContext);
        typeWhere = getIntent().getStringExtra("typeWhere");
        // The extra decides typeCode: "office" gives 1, "hostol" gives 2, "action" gives 3, and
        // any other value leaves it at 0.
        switch (typeWhere) {
            case "office":
                Midtittle.setText("");
                typeCode = 1;
                break;
            case "hostol":
                Midtittle.setText("");
                typeCode = 2;
                break;
            case "action":
                Midtittle.setText("");
                typeCode = 3;
                break;
        }
    }

    /**
     * 加载消息列表
     */
    private void resetPushAlias() {
        // The outer map carries the location parameters, the version and the method name, and the
        // nested params map carries the device, session, type and page; LinkedHashMap keeps the
        // JSON keys in the order they are put.
        Map<String, Object> map = new LinkedHashMap<>();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        map.putAll(AppContext.getInstance().getLocationParams());
        map.put("", "2.3");//版本标识
        map.put("method", ApiConstants.messagesQueryByPagePath);
        paramsMap.put("devId", AppContext.deviceId);
        paramsMap.put("sessionId", AppPrefs.getSession());
        paramsMap.put("type", typeCode);
        paramsMap.put("pageNo", pageNo);//页码
        map.put("params", paramsMap);
        String json = new Gson().toJson(map);
        PostRequest request = OkHttpUtils.post(ApiConstants.messageApiUrl).tag(this).upJson(json);
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                handleMessageList((String) data, call, response);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }


            /**
             * 处理消息列表数据
             */
            public void handleMessageList(String data, Call call, Response response) {
                // Both indicators are stopped and the error layout is hidden before parsing, so a
                // response with any code ends the loading state, even if parsing later throws.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                errorLayout.setVisibility(View.GONE);
                try {
                    MessageDetailEntity messageMsg = new Gson().fromJson(data, MessageDetailEntity.class);
                    // Code "0" with a non-empty list fills the list; a null data block, an empty
                    // list or code "1011" shows the empty layout; "1015" or "1016" goes to
                    // sign-in; any other code shows a toast.
                    if ("0".equals(messageMsg.code)) {
                        if (messageMsg.data != null) {
                            if (messageMsg.data.messageList != null && messageMsg.data.messageList.size() > 0) {
                                emptyLayout.setVisibility(View.GONE);
                                totalPages = messageMsg.data.totalPages;//接口返回分页
                                // On page 1 the old items are dropped before the new page is
                                // added, so a refresh replaces the list instead of duplicating it.
                                if (pageNo == 1 && messageList.size() > 0) {//下拉刷新时清空数据
                                    messageList.clear();
                                }
                                // The first non-empty response adopts the response list as
                                // messageList and creates the adapter with it; later responses are
                                // appended and the adapter is notified.
                                if (messageAdapter == null) {
                                    messageList = messageMsg.data.messageList;
                                    messageAdapter = new MessageListAdapter(getApplicationContext(), messageList, deleteListener);
                                    messageAdapter.openLoadAnimation(MessageListAdapter.SLIDEIN_BOTTOM);
                                    swipeTarget.setAdapter(messageAdapter);
                                } else {
                                    messageList.addAll(messageMsg.data.messageList);
                                    messageAdapter.notifyDataSetChanged();
                                }
                                System.out.println("" + messageList.size());
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                emptyLayoutText.setText("当前没有消息哦");
                            }
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyLayoutText.setText("当前没有消息哦");
                        }

                    } else if ("1015".equals(messageMsg.code) || "1016".equals(messageMsg.code)) {
                        BandToastUtils.show(getApplicationContext(), messageMsg.message, 0,3);
                        // Clears the stored user preferences, then opens sign-in with the
                        // noSession extra and closes this screen, so returning here needs a fresh
                        // start.
                        AppContext.userPrefs.edit().clear().apply();
                        startActivity(new Intent(getApplicationContext(), SignInActivity.class).putExtra("noSession","isSession"));
                        finish();
                    } else if ("1011".equals(messageMsg.code)) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyLayoutText.setText("当前没有消息哦");
                    } else {
                        BandToastUtils.show(getApplicationContext(), "", 0,3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick({R.id.backButton, R.id.chooseYearLinearLayout, R.id.requestData})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.chooseYearLinearLayout:
                break;
            // Retry always reloads from the first page, so the page-1 branch in handleMessageList
            // clears the old items.
            case R.id.requestData:
                pageNo = 1;
                resetPushAlias();
                break;
        }
    }

    /* 下拉刷新 */
    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next response replace messageList instead of appending to
        // it.
        pageNo = 1;
        resetPushAlias();
    }

    /* 上拉加载 */
    @Override
    public void onLoadMore() {
        // Stops at the last page reported by the server. For example, with totalPages 3 and pageNo
        // 3 only the indicator is stopped, while with pageNo 2 the page becomes 3 and is fetched.
        if (pageNo == totalPages) {
            swipeToLoadLayout.setLoadingMore(false);
            return;
        }
        pageNo += 1;
        resetPushAlias();
    }

    /* 删除消息的回调接口回调 */
    @Override
    public void onMessageDelete(int messageId, int position) {
        // The position must index messageList, because handleDeleteResult updates
        // messageList.get(position) directly.
        deleteMessage(messageId, position);
    }

    /**
     * 删除消息
     */
    private void deleteMessage(final int messageId, final int position) {
        // Uses the same envelope as the list request, but with its own version value, the
        // readMessagePath method and the message id as the only extra parameter.
        Map<String, Object> map = new LinkedHashMap<>();
        Map<String, Object> paramsMap = new LinkedHashMap<>();
        map.putAll(AppContext.getInstance().getLocationParams());
        map.put("",  "1.0");//版本标识
        map.put("method", ApiConstants.readMessagePath);
        paramsMap.put("devId", AppContext.deviceId);
        paramsMap.put("sessionId", AppPrefs.getSession());
        paramsMap.put("messegeId", messageId);//消息id
        map.put("params", paramsMap);
        String json = new Gson().toJson(map);
        PostRequest request = OkHttpUtils.post(ApiConstants.messageApiUrl).tag(this).upJson(json);
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                handleDeleteResult((String) data, call, response);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            /**
             * 解析并处理删除结果
             */
            public void handleDeleteResult(String data, Call call, Response response) {
                LogUtils.debug("","===================");
                LogUtils.json(data);
                MessageCodeEntity entity;
                try {
                    entity = new Gson().fromJson(data, MessageCodeEntity.class);
                    if ("0".equals(entity.code)) {
                        // On code "0" the item at the reported position gets status 2 and the
                        // adapter is given the whole list again. A position outside the list
                        // throws, and the catch below only prints that.
                        messageList.get(position).status = 2;
                        messageAdapter.replaceData(messageList);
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
}
