/*
 * Lists the user's upcoming viewings with paging and pull-to-refresh. It shows a prompt when some
 * viewing is still unrated, and links to the history screen. A Dagger component injects the
 * presenter. Each load builds its own params map and hands it to sendRequest with a callback that
 * calls the presenter, which answers through showSearchHouse, showEvaluate and resetLoadingState.
 * currentPage tracks paging the same way as in the history screen. EventBus registration in
 * onCreate and removal in onDestroy let other screens trigger onRefresh through the static
 * resetPushAlias.
 */
package com.evnotor.home.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnotor.home.R;
import com.evnotor.home.adapter.home.booking.SearchHouseAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppComponent;
import com.evnotor.home.base.mvp.BaseMvpActivity;
import com.evnotor.home.di.component.DaggerLookHouseRouteComponent;
import com.evnotor.home.di.module.LookHouseRouteModule;
import com.evnotor.home.entity.mine.EvaluateEntity;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;
import com.evnotor.home.home.concentrated.ApartmentRoomDetailsActivity;
import com.evnotor.home.home.dispersive.DispersionDetailsActivity;
import com.evnotor.home.mvp.contract.LookHouseRouteContract;
import com.evnotor.home.mvp.presenter.LookHouseRoutePresenter;
import com.evnotor.home.utils.NumberUtils;
import com.evnotor.home.utils.PhoneCallHelper;
import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;
import com.evnotor.home.widget.refreshView.OnRefreshListener;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LookHouseRouteActivity extends BaseMvpActivity<LookHouseRoutePresenter>
        implements BaseQuickAdapter.RequestLoadMoreListener, LookHouseRouteContract.View2,
        OnRefreshListener {

    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.bigText)
    TextView bigText;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.googleProgress)
    GoogleCircleProgressView googleProgress;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empImg)
    ImageView empImg;
    @BindView(R.id.empDes)
    TextView empDes;
    @BindView(R.id.emptySearch)
    RelativeLayout emptySearch;
    @BindView(R.id.v_dive)
    View vDive;
    @BindView(R.id.tv_immediately_evaluate)
    TextView tvImmediatelyEvaluate;

    /**
     * Next page to fetch. onRefresh sets it back to 1, and showSearchHouse advances it while pages
     * remain.
     */
    private int currentPage = 1;
    private SearchHouseAdapter adapter;

    /**
     * 重新加载事件
     */
    private static class RefreshEvent {
        /**
         * Each post creates a fresh event. Every registered instance of this activity receives it
         * on the main thread.
         */
        public static void post() {
            EventBus.getDefault().post(new RefreshEvent());
        }
    }

    /**
     * Lets other screens, such as the history screen after a rating, reload this list. If no
     * instance is registered, nothing reloads.
     */
    public static void resetPushAlias() {
        RefreshEvent.post();
    }

    @Override
    protected void injectComponent(@NonNull AppComponent appComponent) {
        // Builds the component with a module bound to this view and injects the presenter that the
        // fetch callbacks use.
        DaggerLookHouseRouteComponent
                .builder()
                .appComponent(appState)
                .lookHouseRouteModule(new LookHouseRouteModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhistoryorder);
        ButterKnife.bind(this);
        // Registered before the first loads, and matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        // Two independent requests: the unrated-viewing check drives the prompt, and the bookings
        // drive the list.
        loadUnratedBookings();
        loadBookings();
    }

    private void initViews() {
        // The empty state uses bigText for its message and keeps empDes hidden.
        empImg.setBackgroundResource(R.mipmap.bookhistory_empty);
        empDes.setVisibility(View.GONE);
        bigText.setVisibility(View.VISIBLE);
        bigText.setText("还没有预约过呢");
        tvImmediatelyEvaluate.setText(Html
                .fromHtml(String.format("您有看房行程未评价，<font color=\"#FF8C07\">%s",
                        "立即评价 >")));
        rightButton.setTextColor(getResources().getColor(R.color.font_ff8c07));
        swipeToLoadLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        swipeTarget.setLayoutManager(layoutManager);
        adapter = new SearchHouseAdapter();
        // Load-more calls onLoadMoreRequested, which fetches currentPage as advanced by the last
        // response.
        adapter.setOnLoadMoreListener(this, swipeTarget);
        swipeTarget.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.rl_house_detail:
                // 房源详情
                if (adapter.getData().size() > 0) {
                    SearchHouseEntity.ResultListBean bean = (SearchHouseEntity.ResultListBean)
                            adapter.getData().get(position);
                    if (bean.getType() == 1) {
                        // 集中式公寓
                        ApartmentRoomDetailsActivity.start(mContext,
                                bean.getId(),
                                NumberUtils.toDouble(bean.getMinRentPrice()));
                    } else {
                        // 分散式公寓
                        DispersionDetailsActivity.start(mContext,
                                bean.getMainId(),
                                bean.getId());
                    }
                }
                break;
            case R.id.tv_immediately_contact:
                // The data is cast because the listener's adapter parameter is the untyped
                // BaseQuickAdapter.
                PhoneCallHelper.confirmCall(this, ((SearchHouseEntity.ResultListBean)
                        adapter.getData().get(position)).landlordMobile);
                break;
        }
    }


    private void loadBookings() {
        // Shows the loading dialog only when the pull-to-refresh spinner isn't already showing
        // progress.
        setShowLoading(!swipeToLoadLayout.isRefreshing());
        // A new map per call, unlike the history screen's shared params, so requests cannot share
        // keys.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("pageNo", currentPage);
        params.put("pageSize", 10);
        // processStatus 0 selects bookings not yet finished. The history screen asks for 1.
        params.put("processStatus", 0);
        sendRequest(ApiConstants.myBookingsPath, "3.7.0",
                params, this::fetchBookings);
    }

    private void fetchBookings(Map<String, Object> params) {
        // The presenter is injected in injectComponent. The null check skips the fetch if it is
        // not set.
        if (presenter != null) {
            presenter.loadSearchHouse(params);
        }
    }

    /**
     * 加载未评价的预约
     */
    private void loadUnratedBookings() {
        // Sends an empty parameter map under its own tag and version. Only the presenter call in
        // fetchUnrated differs.
        sendRequest("unratedBooking", "3.0.4", new LinkedHashMap<>(),
                this::fetchUnrated);
    }

    private void fetchUnrated(Map<String, Object> params) {
        if (presenter != null) {
            presenter.loadEvaluate(params);
        }
    }

    @Override
    public void onRefresh() {
        // 刷新数据
        currentPage = 1;
        loadBookings();
        loadUnratedBookings();
    }


    @Override
    public void onLoadMoreRequested() {
        loadBookings();
    }


    @OnClick({R.id.backButton, R.id.rightButton, R.id.tv_immediately_evaluate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.tv_immediately_evaluate:
            // The right button and the unrated-viewing prompt both open the history screen, where
            // ratings are made.
            case R.id.rightButton:
                // 进入看房历史
                LookHouseHistoryActivity.start(mContext);
                break;
        }
    }

    @Override
    public void showSearchHouse(SearchHouseEntity entity) {
        // A null entity is ignored, so the views and the page counter stay as they are.
        if (entity != null) {
            // Both spinners stop whether the result is a full page or empty.
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
            // 是否已经到最后一页
            int totalPages = entity.totalPages;
            if (entity.resultList != null && entity.resultList.size() > 0) {
                emptySearch.setVisibility(View.GONE);
                swipeToLoadLayout.setVisibility(View.VISIBLE);
                // 搜索结果不为空
                if (currentPage == 1) {
                    adapter.setNewData(entity.resultList);
                } else {
                    adapter.addData(entity.resultList);
                }
                // Example: with totalPages 2, page 1 sets currentPage to 2. Page 2 then ends
                // load-more and leaves it at 2.
                if (currentPage >= totalPages) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                    currentPage++;
                }
            } else {
                emptySearch.setVisibility(View.VISIBLE);
                swipeToLoadLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showEvaluate(EvaluateEntity entity) {
        // isExist 1 means some viewing is unrated: the prompt replaces the divider. Any other
        // value shows the divider instead.
        if (entity.isExist == 1) {
            // 有未评价
            tvImmediatelyEvaluate.setVisibility(View.VISIBLE);
            vDive.setVisibility(View.GONE);
        } else {
            // 无未评价
            tvImmediatelyEvaluate.setVisibility(View.GONE);
            vDive.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resetLoadingState() {
        // Called by the presenter, and always falls back to the empty-state view.
        swipeToLoadLayout.setVisibility(View.GONE);
        emptySearch.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        // Runs a full refresh: page 1 bookings plus the unrated check.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding this destroyed activity and calling it with
        // later refresh events.
        EventBus.getDefault().unregister(this);
    }
}
