/*
 * Shows a paged list of intelligent-apartment room types with pull-to-refresh and load-more.
 * onCreate binds views, configures the list and swipe layout through resetPushAlias, then requests
 * page 1. onDataLoaded replaces or extends estateList and shows the empty view when the first page
 * has nothing. onRefresh resets to page 1, and onLoadMore advances one page until totalPages. Item
 * taps index into estateList, so that list must match what the adapter shows. Request errors swap
 * the list for the empty view.
 */
package com.evnotor.home.home.concentrated;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnotor.home.R;
import com.evnotor.home.adapter.home.concentrated.IntellectApartmentAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.intellect.IntellectApartmentEntity;
import com.evnotor.home.utils.NumberUtils;
import com.evnotor.home.widget.city.SpaceItemDecoration;
import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;
import com.evnotor.home.widget.refreshView.OnLoadMoreListener;
import com.evnotor.home.widget.refreshView.OnRefreshListener;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

import java.util.ArrayList;

import online.bellenex.DensityUtils;

/**
 * 功能描述: 智能公寓
 */
public class IntellectApartmentActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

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
    @BindView(R.id.emptySearch)
    RelativeLayout emptySearch;
    @BindView(R.id.bigText)
    TextView bigText;
    @BindView(R.id.empDes)
    TextView empDes;
    /**
     * One-based page to request next; the value 1 makes the next response replace the list instead
     * of extending it.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private IntellectApartmentAdapter roomAdapter;
    /**
     * Taken from the latest response; onLoadMore stops requesting once pageNo reaches it.
     */
    private int totalPages;
    /**
     * On the first non-empty response this is reassigned to the same list object handed to the
     * adapter. Later pages are added here before notifyDataSetChanged.
     */
    private ArrayList<IntellectApartmentEntity.EstateList> estateList = new ArrayList<>();
    private int totalItemCount;
    private int lastVisiblePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelictaprtmentlist);
        ButterKnife.bind(this);

        Midtittle.setText("智能公寓");
        // Must run before loadEstates so the listeners, layout manager and empty-view text exist
        // before any response arrives.
        resetPushAlias();
        loadEstates();

    }

    private void loadEstates() {
        putParam("pageNo",pageNo);
        putParam("pageSize",pageSize);

        sendRequest(ApiConstants.intelligentRoomTypeListPath, "/api/estate", "3.1.0",
                IntellectApartmentEntity.class);
    }

    @Override
    protected <T> void onDataLoaded(String key, T data) {
        super.onDataLoaded(key, data);
        if (key.equals(ApiConstants.intelligentRoomTypeListPath)) {
            emptySearch.setVisibility(View.GONE);
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            // Any response for this key ends both the refresh and the load-more indicators,
            // whatever it contains.
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
            IntellectApartmentEntity entity = (IntellectApartmentEntity) data;

            // A missing body on page 1 empties the list and shows the empty view. On a later page
            // it only stops the load-more indicator and keeps the rows already shown.
            if (entity == null || entity.estateRoomTypes == null) {
                if (pageNo == 1) {
                    estateList.clear();
                    emptySearch.setVisibility(View.VISIBLE);
                    swipeToLoadLayout.setVisibility(View.GONE);
                } else {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                return;
            }
            totalPages = entity.totalPages;
            // A refresh drops the accumulated rows before the new first page is appended. For
            // example, 20 shown rows become the 10 just received.
            if (pageNo == 1) {
                //刷新更新数据
                if (estateList.size() > 0) {
                    estateList.clear();

                }
            }
            if (entity.estateRoomTypes != null && entity.estateRoomTypes.size() > 0) {
                // The adapter is created once. After that every page is appended, so page 1 with
                // 10 rows plus page 2 with 10 rows shows 20.
                if (roomAdapter == null) {
                    estateList = entity.estateRoomTypes;
                    roomAdapter = new IntellectApartmentAdapter(this, entity.estateRoomTypes);

                    swipeTarget.setAdapter(roomAdapter);
                } else {
                    estateList.addAll(entity.estateRoomTypes);

                    roomAdapter.notifyDataSetChanged();
                }
            } else if (pageNo == 1) {

                emptySearch.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setVisibility(View.GONE);
            }


            if (roomAdapter != null) {
                // Re-registered after every response; taps are forwarded to onRoomItemClick.
                roomAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {

                    onRoomItemClick(adapter, view, position);
                });
            }
        }
    }

    private void onRoomItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The position indexes estateList directly, and the price is converted to a double before
        // starting the detail screen.
        ApartmentRoomDetailsActivity.start(mContext, estateList.get(position).estateRoomTypeId, NumberUtils.toDouble(estateList.get(position).price));
    }


    @Override
    protected void showRequestError(String key, String errorString) {
        super.showRequestError(key, errorString);
        // Both request-error paths hide the list and show the empty view, whatever page was being
        // loaded.
        emptySearch.setVisibility(View.VISIBLE);
        swipeToLoadLayout.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorToast(String key, String errorString) {
        super.showErrorToast(key, errorString);
        emptySearch.setVisibility(View.VISIBLE);
        swipeToLoadLayout.setVisibility(View.GONE);
    }

    private void resetPushAlias() {
        bigText.setVisibility(View.VISIBLE);
        empDes.setText("去别的地方看看吧~");

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        swipeTarget.setLayoutManager(mLayoutManager);
        swipeTarget.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this, 10.0F)));

        swipeTarget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true while a refresh is running consumes touches, so the list cannot
                // be scrolled or tapped until it finishes.
                return swipeToLoadLayout.isRefreshing();
            }
        });

        if (swipeTarget.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearManager = (LinearLayoutManager) swipeTarget.getLayoutManager();
            swipeTarget.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Load-more starts only when scrolling has stopped and the list cannot move
                    // further down.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE //当前屏幕停止滚动状态
                            && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                        //是否已经滑动至底部
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearManager.getItemCount();

                    lastVisiblePosition = linearManager.findLastVisibleItemPosition();
                    // Positions are zero-based, so with 10 items the last visible index is at most
                    // 9, and 10 > 9 holds. An empty list gives 0 > -1. Each scroll step therefore
                    // clears load-more, and loading starts from the idle check above.
                    if (totalItemCount > lastVisiblePosition) {

                        swipeToLoadLayout.setLoadingMore(false);
                    } else {

                        swipeToLoadLayout.setLoadingMore(true);
                    }

                }
            });

        }
    }

    @OnClick(R.id.backButton)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        loadEstates();
    }

    @Override
    public void onLoadMore() {
        // With totalPages 3, a load-more at page 3 sends nothing and just stops the indicator.
        if (pageNo == totalPages) {
            swipeToLoadLayout.setLoadingMore(false);
            return;
        }
        // Advanced before the request so the response is treated as an append rather than a
        // replacement.
        pageNo += 1;
        loadEstates();
    }
}
