/*
 * Lists the user's past viewings page by page and lets them rate an unrated one, call the landlord
 * or open the room's details. Every load and the rating submit go through the base class's shared
 * params map and sendRequest. Both answers come back through onDataLoaded, which tells them apart
 * by request path. Paging state lives in currentPage. Pull-to-refresh and a successful rating
 * reset it to 1 so the list is replaced, while load-more appends the next page. After rating, a
 * static call asks LookHouseRouteActivity to reload its own lists too.
 */
package com.evnotor.home.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.HouseHistoryAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.BaseEntity;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;
import com.evnotor.home.home.concentrated.ApartmentRoomDetailsActivity;
import com.evnotor.home.home.dispersive.DispersionDetailsActivity;
import com.evnotor.home.utils.ListUtils;
import com.evnotor.home.utils.NumberUtils;
import com.evnotor.home.utils.PhoneCallHelper;
import com.evnotor.home.widget.ListDividerDecoration;
import com.evnotor.home.widget.dialog.HouseRateDialog;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

import java.util.List;

public class LookHouseHistoryActivity extends BaseActivity {

    @BindView(R.id.Midtittle)
    TextView mTvTitle;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empImg)
    ImageView empImg;
    @BindView(R.id.empDes)
    TextView empDes;
    @BindView(R.id.emptySearch)
    RelativeLayout emptySearch;

    /**
     * The next page to request, starting at 1. onDataLoaded advances it only when the server
     * reports more pages.
     */
    private int currentPage = 1;
    private HouseHistoryAdapter adapter;

    /**
     * Opens this screen with no extras, so it always starts on page 1.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LookHouseHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_house_history);
        ButterKnife.bind(this);
        mTvTitle.setText("看房历史");
        // The list is shown first. showRequestError switches to the empty view only once a load
        // leaves no items.
        emptySearch.setVisibility(View.GONE);
        swipeToLoadLayout.setVisibility(View.VISIBLE);
        setupViews();
        loadHistory(true);
    }

    private void setupViews() {
        // Pull-to-refresh goes through resetPushAlias, which restarts at page 1 and replaces the
        // list.
        swipeToLoadLayout.setOnRefreshListener(this::resetPushAlias);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new ListDividerDecoration(mContext, 10f,
                ContextCompat.getColor(mContext, R.color.transparent)));
        mRecyclerView.setAdapter(adapter = new HouseHistoryAdapter());
        // Load-more asks for currentPage as already advanced by the previous response.
        adapter.setOnLoadMoreListener(this::loadMore, mRecyclerView);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    private void resetPushAlias() {
        currentPage = 1;
        loadHistory(true);
    }

    private void loadMore() {
        loadHistory(false);
    }

    /**
     * Set on each child click and read later by submitRate, so a rating is sent for the item most
     * recently clicked.
     */
    private SearchHouseEntity.ResultListBean selectedBean;

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        selectedBean = this.adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.tv_look_house_add_rate: // 添加评价
                // The dialog opens only for an item not yet rated (isRate == 0). Tapping a rated
                // item does nothing.
                if (selectedBean.isRate == 0) {
                    HouseRateDialog dialog = new HouseRateDialog(mContext);
                    // Hides the soft keyboard left up by the dialog's text input when it closes.
                    dialog.setOnDismissListener(this::onDialogDismiss);
                    dialog.show();
                }
                break;
            case R.id.tv_look_house_contract: // 立即联系
                PhoneCallHelper.confirmCall(this, selectedBean.landlordMobile);
                break;
            case R.id.rl_loo_house_room_root: // 房屋详情
                // Type 1 opens the apartment details screen with the room id and its minimum rent
                // parsed to double. Any other type opens the dispersed-room screen with the main
                // id and the room id.
                if (selectedBean.getType() == 1) {
                    // 集中式公寓
                    ApartmentRoomDetailsActivity.start(mContext,
                            selectedBean.getId(),
                            NumberUtils.toDouble(selectedBean.getMinRentPrice()));
                } else {
                    // 分散式公寓
                    DispersionDetailsActivity.start(mContext,
                            selectedBean.getMainId(),
                            selectedBean.getId());
                }
                break;
        }
    }

    private void onDialogDismiss(DialogInterface di) {
        hideKeyboard();
    }

    private void loadHistory(boolean refresh) {
        // The initial load and pull-to-refresh pass true and load-more passes false. While the
        // refresh spinner spins, showLoading2 still skips the dialog.
        setShowLoading(refresh);
        setSessionEnabled(true);
        // params is shared with submitRate, so it is cleared first to keep rating keys out of the
        // history query.
        params.clear();
        putParam("pageNo", currentPage);
        putParam("pageSize", 10);
        // processStatus 1 asks for finished viewings. LookHouseRouteActivity sends 0 for upcoming
        // ones.
        putParam("processStatus", 1);
        // The path doubles as the tag that onDataLoaded matches on.
        sendRequest(ApiConstants.myBookingsPath, "/api/home", "3.7.0",
                SearchHouseEntity.class);
    }

    public void submitRate(int rateOfService,
                           String tip,
                           int rateOfRoom,
                           String good) {
        params.clear();
        setShowLoading(false);
        setSessionEnabled(true);
        // Uses the bean saved by onItemChildClick. With no prior click selectedBean is still null.
        putParam("businessId", selectedBean.businessId);
        putParam("intelligent", selectedBean.intelligent);
        putParam("roomRateScore", rateOfService);
        putParam("roomRateContent", (Object) tip);
        putParam("experienceScore", rateOfRoom);
        putParam("experienceContent", (Object) good);
        sendRequest(ApiConstants.addRatePath, "/api/rate", "3.7.0",
                BaseEntity.class);
    }

    @Override
    protected <T> void onDataLoaded(String tag, T data) {
        super.onDataLoaded(tag, data);
        // Drops answers that arrive while the activity is closing, so no views are touched.
        if (isFinishing()) {
            return;
        }
        if (ApiConstants.myBookingsPath.equals(tag)) {
            // 历史记录
            SearchHouseEntity entity = (SearchHouseEntity) data;
            // A null resultList becomes an empty list, so page handling below still runs.
            List<SearchHouseEntity.ResultListBean> beans =
                    ListUtils.emptyIfNull(entity.resultList);
            // For example, with totalPages 3: page 1 replaces the data and moves currentPage to 2.
            // Page 2 appends and moves it to 3. Page 3 appends, 3 >= 3 ends load-more, and
            // currentPage stays 3.
            if (currentPage == 1) {
                adapter.setNewData(beans);
            } else {
                adapter.addData(beans);
            }
            if (currentPage >= entity.totalPages) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
                currentPage++;
            }
            // An empty list after any load goes through showRequestError with an empty message to
            // show the empty view.
            if (ListUtils.isEmpty(adapter.getData())) {
                showRequestError(tag, "");
            } else {
                emptySearch.setVisibility(View.GONE);
                swipeToLoadLayout.setVisibility(View.VISIBLE);
            }
        } else if (ApiConstants.addRatePath.equals(tag)) {
            // 提交评价成功
            showToast("评价成功");
            // Reloads page 1 without a loading dialog so the new rating state replaces the list.
            // It then posts the refresh event that LookHouseRouteActivity handles.
            currentPage = 1;
            loadHistory(false);
            LookHouseRouteActivity.resetPushAlias();
        }
    }

    @Override
    public void showLoading2() {
        // While the pull-to-refresh spinner already shows progress, no second loading indicator is
        // opened.
        if (swipeToLoadLayout.isRefreshing()) {
            return;
        }
        super.showLoading2();
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        // Ending the refresh spinner here stops it after every request, whether it succeeded or
        // failed.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    @OnClick(R.id.backButton)
    public void onViewClick(View view) {
        // Only backButton is wired to this method, so the switch has a single case.
        switch (view.getId()) {
            case R.id.backButton:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void showRequestError(String tag, String error) {
        super.showRequestError(tag, error);
        // A request error or an empty history switches to the empty-state view only when no
        // items are listed.
        if (!ListUtils.isEmpty(adapter.getData())) {
            return;
        }
        swipeToLoadLayout.setVisibility(View.GONE);
        emptySearch.setVisibility(View.VISIBLE);
        empImg.setBackgroundResource(R.mipmap.bookhistory_empty);
        empDes.setVisibility(View.VISIBLE);
        empDes.setText("暂无看房记录");
    }
}
