/*
 * Shows a horizontal strip of activity banners as the header of a two-column grid of friend cards,
 * and shows a default image when both are empty. Each time the fragment becomes visible,
 * requestData asks for both lists. The activity list goes through the presenter and comes back in
 * showActivityList, and the interview list comes back through the base class in onDataLoaded or
 * showRequestError. The flags isFriendListEmpty and isHiddenActive hold each section's last state,
 * so whichever result arrives second decides whether the grid or the default image shows.
 * initViews has to build the header before the friend list, because initFriendList adds headerView
 * to that adapter.
 */
package com.evnotor.home.wheat;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.app.AppComponent;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.mvp.BaseMvpFragment;
import com.evnotor.home.di.component.DaggerWheatCircleComponent;
import com.evnotor.home.di.module.WheatCircleModule;
import com.evnotor.home.entity.InterViewEntity;
import com.evnotor.home.entity.searchHouse.ApartmentFirstEntity;
import com.evnotor.home.entity.share.ShareEntity;
import com.evnotor.home.mvp.contract.WheatCircleContract;
import com.evnotor.home.mvp.presenter.WheatCirclePresenter;
import com.evnotor.home.utils.HzActionHandler;
import com.evnotor.home.utils.ImageLoader;
import com.evnotor.home.utils.IntentNavigator;
import com.evnotor.home.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Map;

import online.bellenex.DensityUtils;

/**
 * Description: 麦圈 fragment
 */

public class WheatCircleFragment extends BaseMvpFragment<WheatCirclePresenter> implements WheatCircleContract.View2 {
    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;
    @BindView(R.id.wheat_friend_list)
    RecyclerView wheatFriendList;
    @BindView(R.id.iv_default)
    ImageView ivDefault;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    //好友列表为空
    private boolean isFriendListEmpty = false;
    //隐藏活动区域
    private boolean isHiddenActive = false;
    /**
     * Backing list owned by activityAdapter; it is cleared and refilled in place so the adapter
     * keeps the same instance.
     */
    private ArrayList<ApartmentFirstEntity.ActivityList> activityList = new ArrayList<>();
    /**
     * Backing list owned by friendAdapter, replaced in place the same way.
     */
    private ArrayList<InterViewEntity.InterviewListBean> friendList = new ArrayList<>();
    private ApartmentFirstEntity apartmentEntity;
    private View headerView;
    private TextView splendidActionText; //精彩活动
    private RecyclerView activeListView;
    private RelativeLayout maiYouLayout;
    private BaseQuickAdapter<ApartmentFirstEntity.ActivityList, BaseViewHolder> activityAdapter;
    private BaseQuickAdapter<InterViewEntity.InterviewListBean, BaseViewHolder> friendAdapter;
    private View diveView;//分割线
    /**
     * Display width in pixels, read once in initViews; both grid cell size and the resized image
     * request come from it.
     */
    private int screenWidth;

    public static WheatCircleFragment newInstance() {
        return new WheatCircleFragment();
    }

    @Override
    protected void injectComponent(@NonNull AppComponent component) {
        // Building and injecting the component sets presenter through the members injector; the
        // module gets this fragment as its view.
        DaggerWheatCircleComponent.builder()
                .appComponent(appState)
                .wheatCircleModule(new WheatCircleModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wheat_circle;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // Read before the adapters are built, since friend card layout in convert depends on it.
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        initActivityHeader();
        // Must follow initActivityHeader, which creates the headerView added to the friend adapter
        // here.
        initFriendList();
        setShowLoading(false);
        adjustStatusBarHeight();

    }

    private void adjustStatusBarHeight() {
        // Sizes the placeholder view to the platform's status bar height by looking that dimen up
        // by name, so content starts below the status bar.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        ViewGroup.LayoutParams lp = fakeStatusBar.getLayoutParams();
        lp.height = statusBarHeight;
        fakeStatusBar.setLayoutParams(lp);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // requestData is called only from here, so both lists reload each time the fragment is
        // shown and never while it is hidden.
        if (!hidden) {
            requestData();
        }

    }


    private void initActivityHeader() {
        // Inflated without a parent; it gets its layout params once the friend adapter holds it as
        // a header.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_wheat_circle_activit, null);
        splendidActionText = (TextView) headerView.findViewById(R.id.tv_splendid_action);
        activeListView = (RecyclerView) headerView.findViewById(R.id.activeList);
        maiYouLayout = (RelativeLayout) headerView.findViewById(R.id.rl_mai_you);
        diveView = headerView.findViewById(R.id.v_dive);
        activeListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        activityAdapter = new BaseQuickAdapter<ApartmentFirstEntity.ActivityList, BaseViewHolder>(R.layout.item_first_active, activityList) {

            @Override
            protected void convert(BaseViewHolder helper, ApartmentFirstEntity.ActivityList item) {
                ImageView itemImg = (ImageView) helper.getView(R.id.itemImg);
                ImageLoader.load(mContext, item.picUrl, itemImg, new RequestOptions().centerCrop());
                // Holders are recycled, so both branches reset padding: the last banner gets 16dp
                // on both sides so the strip ends with the gap it starts with, the others only
                // 16dp on the left.
                if (helper.getPosition() == activityList.size() - 1) {
                    LinearLayout apartmentItem = (LinearLayout) helper.getView(R.id.apartmentItem);
                    int itemKTPad = DensityUtils.dp2px(WheatCircleFragment.this.getContext(), 16);
                    apartmentItem.setPadding(itemKTPad, 0, itemKTPad, 0);
                } else {
                    LinearLayout apartmentItem = (LinearLayout) helper.getView(R.id.apartmentItem);
                    apartmentItem.setPadding(DensityUtils.dp2px(WheatCircleFragment.this.getContext(), 16), 0, 0, 0);
                }
            }
        };
        activeListView.setAdapter(activityAdapter);
        //点击监听1
        activityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards the lookup below when the list is empty.
                if (activityList.size() > 0) {
                    // When HzActionHandler handles the link the click ends here; otherwise the
                    // link opens in a share web view built from the same item.
                    if( HzActionHandler.handleAction(activity, activityList.get(position).linkUrl,false)){
                        return;
                    }
                    ShareEntity shareEntity = new ShareEntity();
                    shareEntity.picUrl = activityList.get(position).picUrl;
                    shareEntity.linkUrl = activityList.get(position).linkUrl;
                    shareEntity.title = activityList.get(position).title;
                    shareEntity.introduction = activityList.get(position).introduction;
                    shareEntity.thumbnail = activityList.get(position).thumbnail;
                    // Activity banners pass 6003 here, while friend cards pass 6004.
                    IntentNavigator.openShareWebView(getActivity(), activityList.get(position).linkUrl, 6003, shareEntity);
                } else {
                    return;
                }
            }
        });
    }

    public void initFriendList() {
        // The header sits at adapter position 0, so friend cards start at position 1.
        wheatFriendList.setLayoutManager(new GridLayoutManager(activity, 2));
        friendAdapter = new BaseQuickAdapter<InterViewEntity.InterviewListBean, BaseViewHolder>(R.layout.item_wheat_circle_friend, friendList) {
            @Override
            protected void convert(BaseViewHolder helper, InterViewEntity.InterviewListBean item) {
                final ImageView friendImg = (ImageView) helper.getView(R.id.wheat_friend_img);
                final TextView introductionText = (TextView) helper.getView(R.id.tv_wheat_friend_introduction);
                final TextView friendName = (TextView) helper.getView(R.id.wheat_friend_name);
                final RelativeLayout rl_friend_img = (RelativeLayout) helper.getView(R.id.rl_friend_img);
                // 45dp is the total horizontal space taken off the width; each square image side
                // is (screenWidth - padding) / 2, e.g. 1080px at density 3 gives (1080 - 135) / 2
                // = 472px.
                int padding = DensityUtils.dp2px(AppContext.getInstance(), 45);
                // Position 0 is the header, so only friend cards get resized.
                if (helper.getAdapterPosition() > 0) {
                    LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) rl_friend_img.getLayoutParams();
                    final LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) introductionText.getLayoutParams();
                    LinearLayout.LayoutParams friendNameName = (LinearLayout.LayoutParams) friendName.getLayoutParams();
                    imgLayoutParams.width = (screenWidth - padding) / 2;
                    imgLayoutParams.height = (screenWidth - padding) / 2;
                    // With the header taking position 0, odd positions (1, 3, ...) are the first
                    // card of each row and get 15dp, even positions get 7dp.
                    if (helper.getAdapterPosition() % 2 == 0) {
                        imgLayoutParams.leftMargin = DensityUtils.dp2px(mContext, 7);
                        textLayoutParams.leftMargin = DensityUtils.dp2px(mContext, 7);
                        friendNameName.leftMargin = DensityUtils.dp2px(mContext, 7);
                    } else {
                        imgLayoutParams.leftMargin = DensityUtils.dp2px(mContext, 15);
                        textLayoutParams.leftMargin = DensityUtils.dp2px(mContext, 15);
                        friendNameName.leftMargin = DensityUtils.dp2px(mContext, 15);
                    }
                    rl_friend_img.setLayoutParams(imgLayoutParams);
                    introductionText.setLayoutParams(textLayoutParams);
                    friendName.setLayoutParams(friendNameName);
                }
                // Requests the image already resized to the cell's pixel size, matching the square
                // set above.
                ImageLoader.load(mContext, NumberUtils.getResizedImageUrl(item.picUrl, (screenWidth - padding) / 2, (screenWidth - padding) / 2), friendImg, new RequestOptions().centerCrop().dontAnimate().skipMemoryCache(false));
                if (item.title != null) {
                    // Titles over 10 characters show their first 10 followed by "...", e.g. 13
                    // characters become 10 plus "...".
                    if (item.title.length() > 10) {
                        helper.setText(R.id.wheat_friend_name, item.title.substring(0, 10) + "...");
                    } else {
                        helper.setText(R.id.wheat_friend_name, item.title);
                    }
                }
                if (item.introduction != null) {
                    // Introductions of 11 to 20 characters are split onto two lines after the
                    // 10th; longer ones show characters 0–9, a line break, characters 10–19 and
                    // "..."; e.g. 25 characters lose the last 5.
                    if ((item.introduction).length() > 10 && (item.introduction).length() <= 20) {
                        helper.setText(R.id.tv_wheat_friend_introduction, item.introduction.substring(0, 10) + "\n" + item.introduction.substring(10, item.introduction.length()));
                    } else if ((item.introduction).length() > 20) {
                        helper.setText(R.id.tv_wheat_friend_introduction, item.introduction.substring(0, 10) + "\n" + item.introduction.substring(10, 20) + "...");
                    } else if (item.introduction.length() <= 10) {
                        helper.setText(R.id.tv_wheat_friend_introduction, item.introduction);
                    }
                }
            }
        };
        // The header has to be added before the adapter is attached, so the activity strip is the
        // grid's first row.
        friendAdapter.addHeaderView(headerView);
        wheatFriendList.setAdapter(friendAdapter);
        ((SimpleItemAnimator) wheatFriendList.getItemAnimator()).setSupportsChangeAnimations(false);
        friendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into friendList.
                if (friendList.size() > 0) {
                    ShareEntity shareEntity = new ShareEntity();
                    shareEntity.picUrl = friendList.get(position).picUrl;
                    shareEntity.linkUrl = friendList.get(position).linkUrl;
                    shareEntity.title = friendList.get(position).title;
                    shareEntity.introduction = friendList.get(position).introduction;
                    shareEntity.thumbnail = friendList.get(position).thumbnail;
                    IntentNavigator.openShareWebView(getActivity(), friendList.get(position).linkUrl, 6004, shareEntity);
                }

            }
        });
    }

    private void requestData() {
        // The activity request hands its prepared parameter map to requestActivityList;
        // positionType is put before the interview request, whose result is parsed as
        // InterViewEntity.
        sendRequest("activity", "3.0", map -> requestActivityList(map));
        putParam("positionType", Integer.valueOf(2));
        sendRequest("interview", "/api/memorShow", "3.0", InterViewEntity.class);
    }

    private void requestActivityList(Map map) {
        // Skips loading when no presenter has been injected.
        if(presenter!=null){
            presenter.loadApartmentFirst(map);
        }
    }

    @Override
    protected <T> void onDataLoaded(String key, T value) {
        super.onDataLoaded(key, value);
        // The value is cast to InterViewEntity without checking key.
        InterViewEntity entity = (InterViewEntity) value;
        if (entity != null) {
            // The list is replaced only when the entity and its list are both non-null; otherwise
            // the old cards stay, and visibility is recomputed in either case.
            if (entity.interviewList != null) {
                friendList.clear();
                friendList.addAll(entity.interviewList);
                friendAdapter.notifyDataSetChanged();
            }
        }
        updateFriendListView();
    }

    @Override
    protected void showRequestError(String key, String error) {
        super.showRequestError(key, error);
        // On error friendList keeps its old contents, and visibility follows whatever it still
        // holds.
        updateFriendListView();
    }


    private void updateActivityView() {
        if (activityList.size() == 0) {
            // View.post puts the change on the main thread's message queue, so it runs after the
            // current work instead of immediately.
            activeListView.post(() -> {
                hideActivity();
            });

        } else {
            activeListView.post(() -> {
                showActivity();
            });
        }
    }

    /**
     * Hides only the activity part of the header; the grid is hidden only when the friend list is
     * also empty. Otherwise the friend cards remain.
     */
    private void hideActivity() {
        activeListView.setVisibility(View.GONE);
        diveView.setVisibility(View.GONE);
        splendidActionText.setVisibility(View.GONE);
        //活动与好友列表都为空时,显示默认图
        if (isFriendListEmpty) {
            wheatFriendList.setVisibility(View.GONE);
            ivDefault.setVisibility(View.VISIBLE);
        } else {
            ivDefault.setVisibility(View.GONE);
        }
        // Read by updateFriendListView when the friend result arrives later.
        isHiddenActive = true;
    }

    private void showActivity() {
        activeListView.setVisibility(View.VISIBLE);
        // The activity strip lives in the grid's header, so the grid has to be visible whenever
        // activities show.
        wheatFriendList.setVisibility(View.VISIBLE);
        diveView.setVisibility(View.VISIBLE);
        splendidActionText.setVisibility(View.VISIBLE);
        ivDefault.setVisibility(View.GONE);
        isHiddenActive = false;
    }

    private void updateFriendListView() {
        if (friendList.size() == 0) {
            maiYouLayout.setVisibility(View.GONE);
            // The activities stand in this list's header, so it stays while they show.
            wheatFriendList.setVisibility(isHiddenActive ? View.GONE : View.VISIBLE);
            //活动区隐藏
            if (isHiddenActive) {
                ivDefault.setVisibility(View.VISIBLE);
            } else {
                ivDefault.setVisibility(View.GONE);
            }
            // Read by hideActivity if the activity result arrives after this one.
            isFriendListEmpty = true;
        } else {
            maiYouLayout.setVisibility(View.VISIBLE);
            wheatFriendList.setVisibility(View.VISIBLE);
            ivDefault.setVisibility(View.GONE);
            isFriendListEmpty = false;
        }

    }

    /**
     * Called with the activity list loaded by the presenter; the contents are replaced and the
     * header's visibility follows.
     */
    @Override
    public void showActivityList(ArrayList<ApartmentFirstEntity.ActivityList> activityLists) {
        activityList.clear();
        activityList.addAll(activityLists);
        activityAdapter.notifyDataSetChanged();
        updateActivityView();
    }
}
