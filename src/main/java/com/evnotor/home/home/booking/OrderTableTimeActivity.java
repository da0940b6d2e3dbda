/*
 * Lets the user pick a viewing time for a room type and send it back to the booking screen.
 * onCreate binds the views, registers with EventBus, reads the room type id from the intent, and
 * then requests the time slots. The response is split into a today list and a next-day list, which
 * are handed to a new list adapter together with two selection lists. The chosen time arrives as a
 * ShareInfo event. The confirm button checks it and reposts it under another title before closing.
 */
package com.evnotor.home.home.booking;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.adapter.home.booking.OrderTimeAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.ordertablehouse.ChooseTimeItemEntity;
import com.evnotor.home.entity.ordertablehouse.OrderTimeEntity;
import com.evnotor.home.entity.ordertablehouse.OrderTimeItemEntity;
import com.evnotor.home.event.ShareInfo;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;
import com.evnotor.home.widget.refreshView.OnLoadMoreListener;
import com.evnotor.home.widget.refreshView.OnRefreshListener;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

import java.util.ArrayList;

import online.bellenex.CityPicker.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预约看房时间
 */
public class OrderTableTimeActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.Midtittle)
    TextView Midtittle;
    @BindView(R.id.rightButton)
    TextView rightButton;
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
    private OrderTimeItemEntity selectedItem;
    /**
     * Set only by onExitEvent, and parsed with Long.valueOf when the user confirms.
     */
    private String expireTimestamp; // 预约看房时间（毫秒时间戳）
    /**
     * Carried from the incoming event's shareTarget to the outgoing one unchanged.
     */
    private String extraInfo;
    /**
     * The String extra OrderTableRoomActivity puts; null when the intent has no extra, and it is sent to the server as is.
     */
    private String roomTypeId;

    /**
     * Both scroll fields are overwritten on every scroll callback and read only within it.
     */
    private int lastVisiblePosition;
    private int itemCount;

    private ArrayList<OrderTimeItemEntity> timeItems = new ArrayList<>();
    /**
     * Always rebuilt with two entries per load: index 0 holds today's slots and index 1 the next
     * day's.
     */
    private ArrayList<ArrayList<OrderTimeItemEntity>> groupedTimes=new ArrayList<>();

    /**
     * Only the adapter receives these two lists; this class clears them and reads their sizes but
     * never adds to them.
     */
    private  ArrayList<ChooseTimeItemEntity> chosenTodayItems=new ArrayList<>();

    private  ArrayList<ChooseTimeItemEntity> chosenNextDayItems=new ArrayList<>();

    private ArrayList<OrderTimeItemEntity> todayTimes=new ArrayList<>();

    private ArrayList<OrderTimeItemEntity> nextDayTimes=new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ordertabletime);
        ButterKnife.bind(this);

        Midtittle.setText("看房时间");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("确认");

        // EventBus throws if an already registered subscriber registers again, so the guard keeps
        // a repeated call harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initViews must run before loadData because it reads roomTypeId from the intent, and
        // loadData sends that value.
        initViews();

        loadData();
    }

    private void loadData() {
        // The loading overlay is shown only when the pull-to-refresh indicator is not already
        // spinning, so the two never appear together.
        setShowLoading(!swipeToLoadLayout.isRefreshing());

        // Requests go with the session enabled only when the stored session differs from the empty
        // string.
        if (!"".equals(AppPrefs.getSession())) {
            setSessionEnabled(true);
        } else {
            setSessionEnabled(false);
        }
        // The parameter must be put before sendRequest, which sends the request with the
        // parameters gathered so far.
        putParam("estateRoomTypeId", roomTypeId);
        sendRequest(ApiConstants.intelligentTenantTimePath, "/api/estate", "3.1.0", OrderTimeEntity.class);
    }

    @Override
    protected <T> void onDataLoaded(String tag, T data) {
        super.onDataLoaded(tag, data);
        // Responses for other request tags pass through to the base class only.
        if (tag.equals(ApiConstants.intelligentTenantTimePath)) {
            OrderTimeEntity entity = (OrderTimeEntity) data;
            if (entity != null) {
                // Clearing the selection lists means a reload drops any earlier choices before the
                // new adapter sees them.
                groupedTimes.clear();
                chosenTodayItems.clear();
                chosenNextDayItems.clear();
                // An empty or null list from the server keeps the previous day list instead of
                // replacing it, so the first load with no slots shows two empty groups.
                if (entity.todayTimes!=null&&entity.todayTimes.size()>0){
                    todayTimes=entity.todayTimes;
                }
                if (entity.nextDayTimes!=null&&entity.nextDayTimes.size()>0){
                    nextDayTimes=entity.nextDayTimes;
                }
                groupedTimes.add(todayTimes);
                groupedTimes.add(nextDayTimes);

                //初始化预约时间Adapter
                OrderTimeAdapter adapter = new OrderTimeAdapter(getApplicationContext(), groupedTimes,chosenTodayItems, chosenNextDayItems);
                // A new adapter is attached on each load rather than notifying the old one.
                swipeTarget.setAdapter(adapter);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitEvent(ShareInfo shareInfo) {
        // Only the "时间回调" title and the slot adapters' (blank) title are handled, and other ShareInfo
        // posts are ignored. summary carries the time as a millisecond string.
        switch (shareInfo.title) {
            case "":
            case "时间回调":
                // Posts from this screen use the title "智能看房", which this switch does not match,
                // so the confirm event is not consumed here.
                expireTimestamp = shareInfo.summary;
                extraInfo = shareInfo.shareTarget;
                break;
        }
    }

    private void initViews() {
        roomTypeId = getIntent().getStringExtra("estateRoomTypeId");
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Both gestures are disabled, and the matching callbacks below just stop the indicators,
        // so the list never pages.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        final LinearLayoutManager scrollLayoutManager = new LinearLayoutManager(getApplicationContext());
        swipeTarget.setLayoutManager(scrollLayoutManager);
        swipeTarget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes touches while a refresh runs, which freezes list
                // interaction until it ends.
                return swipeToLoadLayout.isRefreshing();
            }
        });
        if (swipeTarget.getLayoutManager() instanceof LinearLayoutManager) {
            swipeTarget.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // When scrolling stops and the list cannot move further down, the load-more
                    // indicator is switched on.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat .canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Example: with 10 items and the last visible index 9, 10 <= 9 is false, so
                    // loading-more is switched off.
                    itemCount = scrollLayoutManager.getItemCount();
                    lastVisiblePosition = scrollLayoutManager.findLastVisibleItemPosition();
                    if (itemCount <= (lastVisiblePosition)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    } else {
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                }
            });
        }
    }

    @OnClick({R.id.backButton, R.id.rightButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.rightButton:
                // Confirming needs at least one entry in either selection list.
                if (chosenTodayItems.size()==0&&chosenNextDayItems.size()==0){
                    ToastUtils.show(getApplicationContext(), "请选择预约时间");
                    return;
                }
                // Example: a slot time 1000 ms before now is smaller than currentTimeMillis and is
                // rejected as expired.
                if (Long.valueOf(expireTimestamp) < System.currentTimeMillis()) {
                    ToastUtils.show(getApplicationContext(), "预约时间已过期,请重新选择");
                    return;
                }
                // The chosen time is posted under a new title for the booking screen, and this
                // activity closes only after a successful post.
                ShareInfo exitShareInfo = new ShareInfo();
                exitShareInfo.title = "智能看房";
                exitShareInfo.summary = expireTimestamp;
                exitShareInfo.shareTarget = extraInfo;
                EventBus.getDefault().post(exitShareInfo);
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // No refresh work is done, so the indicator is stopped at once.
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops events reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
