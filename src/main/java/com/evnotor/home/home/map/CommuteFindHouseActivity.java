/*
 * Shows a paged list of rental homes that can be reached from a workplace location within a chosen
 * commute time and travel mode. After onCreate sets up the tab, time and house lists, it either
 * asks for the device location or shows the empty-search layout. The location fix, the address and
 * filter screens, the tab row, the sort popup and the time slider all change the shared
 * requestEntity and then call requestHouses. requestHouses turns that entity into request
 * parameters and sends a paged search. onDataLoaded then replaces or extends the list and advances
 * pageNo against totalPages. The collapsing app bar cross-fades the header and a one-line title.
 * Slider snapping depends on onWindowFocusChanged having first stored the on-screen x of each time
 * circle.
 */
package com.evnotor.home.home.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnotor.home.R;
import com.evnotor.home.adapter.home.map.CommuteHouseAdapter;
import com.evnotor.home.adapter.home.map.CommuteTabAdapter;
import com.evnotor.home.adapter.home.map.CommuteTimeAdapter;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.map.LocationUtils;
import com.evnotor.home.entity.map.RequestEntity;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;
import com.evnotor.home.home.LocationCallback;
import com.evnotor.home.home.concentrated.ApartmentRoomDetailsActivity;
import com.evnotor.home.home.dispersive.DispersionDetailsActivity;
import com.evnotor.home.popup.CommuteSortPopup;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.LoadingHelper;
import com.evnotor.home.utils.NumberUtils;
import com.evnotor.home.utils.ToastUtils;
import com.evnotor.home.utils.ViewStyleHelper;
import com.evnotor.home.widget.refreshView.OnLoadMoreListener;
import com.evnotor.home.widget.refreshView.OnRefreshListener;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import online.bellenex.DensityUtils;
import online.bellenex.StringUtils;

/**
 * The activity is its own click, tab-selection, pull-refresh and swipe load-more listener, so all
 * of those callbacks below land on this one instance.
 */
public class CommuteFindHouseActivity extends BaseActivity implements View.OnClickListener, CommuteTabAdapter.TabSelectListener, OnRefreshListener, OnLoadMoreListener {


    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, and offsetting
     * both from one base keeps them distinct.
     */
    public static final int REQUEST_BASE = 10000;
    public static final int REQUEST_FILTER = REQUEST_BASE + 1;
    public static final int REQUEST_ADDRESS = REQUEST_BASE + 2;
    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    @BindView(R.id.text_company)
    TextView textCompany;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.rela_time)
    RelativeLayout relaTime;
    @BindView(R.id.view_line_bottom)
    View viewLineBottom;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.text_screen)
    TextView textScreen;
    @BindView(R.id.text_sort)
    TextView textSort;
    @BindView(R.id.lin_bottom)
    LinearLayout linBottom;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.lin_data)
    LinearLayout linData;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.recycler_tab)
    RecyclerView recyclerTab;
    @BindView(R.id.recycler_time)
    RecyclerView recyclerTime;
    @BindView(R.id.img_move_circle)
    ImageView imgMoveCircle;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.text_time_or_mode)
    TextView textTimeOrMode;
    @BindView(R.id.img_data_empty)
    ImageView imgDataEmpty;
    @BindView(R.id.layout_search_empty)
    RelativeLayout layoutSearchEmpty;


    private CommuteTabAdapter tabAdapter;
    private CommuteTimeAdapter timeAdapter;


    /**
     * Holds one x coordinate per time option. onTimeTouch compares finger x against these values,
     * so they must be screen positions before a drag snaps correctly.
     */
    private List<Integer> timePositions = new ArrayList<>();
    /**
     * Zero means the circle positions have not been measured yet; onWindowFocusChanged uses it so
     * that the measurement runs once.
     */
    private Integer screenY = 0;
    /**
     * Full natural height of the time bar, measured in initViews; toggleTimeBar scales its layout
     * height between 0 and this value.
     */
    private Integer timeHeight = 0;
    /**
     * Widest the collapsed title may be: screen width minus 110dp minus the measured width of the
     * time/mode text beside it.
     */
    private Integer titleMaxWidth = 0;
    /**
     * Makes the location callback act on the first fix only; a location failure clears it so a
     * later fix is used again.
     */
    private boolean locationResolved = false;
    private String cityName = "未知";
    /**
     * Sent as the city parameter on every search; requestHouses replaces -1 before sending.
     */
    private long cityId;
    /**
     * Last workplace label shown. It is reused as the collapsed title text and as the start name
     * for route navigation.
     */
    private String address = "";
    private String timeText = "";

    private RequestEntity requestEntity;
    /**
     * Next page to request. A reset sets it to 1, and onDataLoaded increments it after each page
     * that arrives with a result list.
     */
    private int pageNo = 1;
    private int totalPages = 0;
    private CommuteHouseAdapter houseAdapter;
    /**
     * Kept in the same order as the adapter's data so that onNavigationClick can index it by
     * adapter position.
     */
    private List<SearchHouseEntity.ResultListBean> resultList = new ArrayList<>();
    private CommuteSortPopup sortPopup;


    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationChanged(final AMapLocation location) {
            super.onLocationChanged(location);
            // Posting through textCompany queues the work on the view's UI thread, where the
            // labels and requestEntity are changed.
            textCompany.post(() -> {
                ToastUtils.log(0, "定位-街道", "location:" + location.getStreet() + location.getStreetNum());
                // Only the first fix is used; later location updates return here until
                // onLocationFailed clears the flag.
                if (locationResolved) {
                    return;
                }
                locationResolved = true;
                requestEntity.setCommuteLongitude(location.getLongitude());
                requestEntity.setCommuteLatitude(location.getLatitude());
                final String aoiName = location.getAoiName();
                String poiName = location.getPoiName();
                String street = location.getStreet();
                String streetNum = location.getStreetNum();
                // Label priority is AOI name, then POI name, then street plus number only when
                // both are present, then the select-address prompt. For example, an empty AOI and
                // POI with a street but no number falls through to the prompt.
                if (!TextUtils.isEmpty(aoiName)) {
                    showCompany(aoiName);
                } else if (!TextUtils.isEmpty(poiName)) {
                    showCompany(poiName);
                } else if (!TextUtils.isEmpty(street) && !TextUtils.isEmpty(streetNum)) {
                    showCompany(street + streetNum);
                } else {
                    showCompany(ViewStyleHelper.getStringRes(R.string.select_address));
                }
                // A new origin makes the old pages invalid, so the search restarts from page 1.
                requestHouses(true);
            });

        }

        @Override
        public void onLocationFailed(int errorCode, String msg) {
            super.onLocationFailed(errorCode, msg);
            // Clearing the flag lets a later successful fix still set the origin; meanwhile the
            // empty-search layout is shown with no request made.
            locationResolved = false;
            showCompany(ViewStyleHelper.getStringRes(R.string.select_address));
            dismissLoading();
            showRequestError("","");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commute_find_house);
        ButterKnife.bind(this);
        requestEntity = new RequestEntity();
        initViews();
        // A location is requested only when the stored city equals the newly chosen city;
        // otherwise the empty-search layout is shown directly with empty action and error text.
        if (AppPrefs.getCity().equals(AppPrefs.getNewCity())) {
            requestLocation();
        } else {
            showRequestError("","");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // A non-empty new city takes precedence over the stored city for both name and id.
        if (AppPrefs.getNewCity().length() > 0) {
            cityName = AppPrefs.getNewCity();
            cityId = AppPrefs.getNewCityId();
        } else {
            cityName = AppPrefs.getCity();
            cityId = AppPrefs.getCityId();
        }
        // The bottom screen/sort bar stays hidden until a page loads or showRequestError decides
        // to show it.
        viewLineBottom.setVisibility(View.GONE);
        linBottom.setVisibility(View.GONE);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Commute mode tabs are laid out four per row and time options six per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerTab.setLayoutManager(layoutManager);
        tabAdapter = new CommuteTabAdapter(this, this);
        recyclerTab.setAdapter(tabAdapter);

        RecyclerView.LayoutManager managerTime = new GridLayoutManager(this, 6);
        recyclerTime.setLayoutManager(managerTime);
        timeAdapter = new CommuteTimeAdapter(this);
        recyclerTime.setAdapter(timeAdapter);


        houseAdapter = new CommuteHouseAdapter();
        // The adapter's own load-more hook pages without reset; the swipe layout's load-more goes
        // through onLoadMore instead.
        houseAdapter.setOnLoadMoreListener(this::loadMoreHouses, mRecyclerView);
        houseAdapter.setOnItemClickListener((adapter, view, position) -> onResultItemClick(adapter, view, position));
        houseAdapter.setOnItemChildClickListener((adapter, view, position) -> onNavigationClick(adapter, view, position));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(houseAdapter);

        // UNSPECIFIED specs let the views report their natural size before layout, so timeHeight
        // and the mode text width are known here, in onCreate.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        relaTime.measure(w, h);
        timeHeight = relaTime.getMeasuredHeight();
        // Example: a 1080px screen at density 3 loses 330px for the 110dp, and a 200px mode text
        // then leaves titleMaxWidth at 550.
        titleMaxWidth = ViewStyleHelper.getScreenWidth() - ToastUtils.dp2px(110.0F);
        textTimeOrMode.measure(w, h);
        titleMaxWidth -= textTimeOrMode.getMeasuredWidth();


        // The indices 0..n-1 give the list one slot per time option so that onWindowFocusChanged
        // can overwrite each slot with set(i, x).
        for (int i = 0; i < timeAdapter.getItemCount(); i++) {
            timePositions.add(i);
        }
        // showTime also copies the adapter's selected minute into requestEntity, so the first
        // search uses the default time.
        showTime(timeAdapter.getSelectedMinute() + ViewStyleHelper.getStringRes(R.string.minutes));
        recyclerTime.setOnTouchListener((View view, MotionEvent motionEvent) -> onTimeTouch(view, motionEvent));
        appBarLayout.addOnOffsetChangedListener((AppBarLayout appBarLayout, int verticalOffset) -> onOffsetChanged(appBarLayout, verticalOffset));
    }

    /**
     * Appends the next page without resetting pageNo, with the loading dialog turned off.
     */
    private void loadMoreHouses() {
        setShowLoading(false);
        requestHouses(false);
    }


    /**
     * Type 1 items open the apartment room screen with the id and the parsed minimum rent; every
     * other type opens the dispersed screen with main id and id.
     */
    private void onResultItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchHouseEntity.ResultListBean bean = (SearchHouseEntity.ResultListBean) adapter.getData().get(position);
        if (bean.getType() == 1) {
            ApartmentRoomDetailsActivity.start(mContext, bean.getId(), NumberUtils.toDouble(bean.getMinRentPrice()));
        } else {
            DispersionDetailsActivity.start(mContext, bean.getMainId(), bean.getId());
        }
    }

    /**
     * Only the child view with id lin_navigation reacts. The route starts at the commute
     * coordinates and address and ends at the house in resultList at the same position, and it
     * passes commuteType so the route uses the selected mode.
     */
    private void onNavigationClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.lin_navigation) {
            LocationUtils locationUtils = new LocationUtils();
            LocationUtils mEnd = new LocationUtils();
            locationUtils.setLatitude(requestEntity.getCommuteLatitude());
            locationUtils.setLongitude(requestEntity.getCommuteLongitude());
            locationUtils.setName(address);
            mEnd.setLatitude(resultList.get(position).getGaodeLatitude());
            mEnd.setLongitude(resultList.get(position).getGaodeLongitude());
            mEnd.setName(resultList.get(position).getAddress());
            Intent intent = new Intent(this, MapRoutePlanActivity.class);
            intent.putExtra("commuteType", requestEntity.getCommuteType());
            intent.putExtra("mStart", locationUtils);
            intent.putExtra("mEnd", mEnd);
            startActivity(intent);
        }
    }

    /**
     * The slider icon follows the finger during DOWN and MOVE. On UP or CANCEL it snaps to a time
     * circle, selects that option and animates there. Every placement subtracts the same 15dp
     * offset from the circle x.
     */
    private boolean onTimeTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                timeAdapter.setCirclesHidden(true);
                imgMoveCircle.setVisibility(View.VISIBLE);
                float moveX = event.getX();
                ToastUtils.log(0, "onTouche", "手指按下----moveX:" + event.getX());
                // The x is clamped to the first and last circle. With circles at 100 and 600, a
                // touch at 40 places the icon at 100 minus 15dp and a touch at 700 at 600 minus
                // 15dp.
                if (moveX <= timePositions.get(0))
                    imgMoveCircle.setTranslationX(timePositions.get(0) - DensityUtils.dp2px(mContext, 15.0F));
                else if (moveX >= timePositions.get(timePositions.size() - 1))
                    imgMoveCircle.setTranslationX(timePositions.get(timePositions.size() - 1) - DensityUtils.dp2px(mContext, 15.0F));
                else
                    imgMoveCircle.setTranslationX(moveX - DensityUtils.dp2px(mContext, 15.0F));
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float moveX = event.getX();
                ToastUtils.log(0, "onTouche", "手指移动----moveX::" + event.getX());
                if (moveX <= timePositions.get(0))
                    imgMoveCircle.setTranslationX(timePositions.get(0) - DensityUtils.dp2px(mContext, 15.0F));
                else if (moveX >= timePositions.get(timePositions.size() - 1))
                    imgMoveCircle.setTranslationX(timePositions.get(timePositions.size() - 1) - DensityUtils.dp2px(mContext, 15.0F));
                else
                    imgMoveCircle.setTranslationX(moveX - DensityUtils.dp2px(mContext, 15.0F));
                break;
            }
            // Outside the circle range, the nearest end is selected. Inside it, the loop finds the
            // first circle at or right of the finger and picks whichever of it and its left
            // neighbour is closer; a tie goes to the left one.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                try {
                    float moveX = event.getX();
                    ToastUtils.log(0, "onTouche", "手指抬起----moveX:" + moveX);
                    if (moveX < timePositions.get(0)) {
                        Integer x = timePositions.get(0) - DensityUtils.dp2px(mContext, 15.0F);
                        timeAdapter.setSelectedPosition(0);
                        animateCircleTo(x);
                    } else if (moveX > timePositions.get(timePositions.size() - 1)) {
                        Integer x = timePositions.get(timePositions.size() - 1) - DensityUtils.dp2px(mContext, 15.0F);
                        timeAdapter.setSelectedPosition(timePositions.size() - 1);
                        animateCircleTo(x);
                    } else {
                        // 吸附到最近的时间点
                        for (int i = 0; i < timePositions.size(); i++) {
                            Integer x = timePositions.get(i);
                            // Example with circles at 100, 200, 300: moveX 160 stops at i=1, and
                            // 60 > 40 picks index 1 (200); moveX 140 gives 40 > 60 false and picks
                            // index 0 (100).
                            if (x >= moveX && i > 0) {
                                Integer a = timePositions.get(i - 1);
                                Integer b = timePositions.get(i);
                                int result = moveX - a > b - moveX ? i : i - 1;
                                timeAdapter.setSelectedPosition(result);
                                // The animation's end listener, not this method, updates the time
                                // text, collapses the bar and starts the new search.
                                animateCircleTo(timePositions.get(result) - DensityUtils.dp2px(mContext, 15.0F));
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any exception is only printed; the method still returns true and no
                    // selection change is made.
                    ex.printStackTrace();
                }
                break;
            }
            default:
                ToastUtils.log(0, "onTouche", "其他操作" + event.getAction());
        }
        // Returning true consumes the gesture, so the following MOVE and UP events come here and
        // the time grid itself does not react to them.
        return true;
    }

    /**
     * proportion runs from 0 when fully expanded to 1 when fully collapsed. For example, offset
     * -150 of a 300 range gives 0.5, so the title and the header parts are each half transparent.
     * The title is removed entirely only at exactly 0.
     */
    private void onOffsetChanged(AppBarLayout le, int vs) {
        double proportion = Math.abs((double) vs) / (double) le.getTotalScrollRange();
        ToastUtils.log(0, "onOffsetChanged", "值：" + proportion);
        linTitle.setAlpha((float) proportion);
        textCompany.setAlpha(1.0f - (float) proportion);
        viewLine.setAlpha(1.0f - (float) proportion);
        textTime.setAlpha(1.0f - (float) proportion);
        relaTime.setAlpha(1.0f - (float) proportion);
        recyclerTab.setAlpha(1.0f - (float) proportion);
        linTitle.setVisibility(proportion <= 0.0 ? View.GONE : View.VISIBLE);
    }

    @OnClick({2131296928, 2131296929, 2131297954, 2131297967, 2131296939, 2131297123, 2131297121, 2131297635,
            2131297969, 2131297968, 2131298406})
    @Override
    public void onClick(View v) {
        // Views are told apart by id. The Intent is used only by the cases that open another
        // screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.text_company:
                intent.setClass(this, AddressSearchActivity.class);
                startActivityForResult(intent, REQUEST_ADDRESS);
                break;
            case R.id.lin_screen:
                intent.setClass(this, MapFilterActivity.class);
                intent.putExtra("RequestEntity", requestEntity);
                startActivityForResult(intent, REQUEST_FILTER);
                break;
            case R.id.text_time:
                // Expands the time bar when it is currently GONE and collapses it otherwise.
                toggleTimeBar(relaTime.getVisibility() == View.GONE);
                break;
            case R.id.lin_sort:
                // The popup receives the current sort label, which it is constructed with; its
                // callback is onSortSelected.
                sortPopup = new CommuteSortPopup(this, textSort.getText().toString(), (position, value) -> onSortSelected(position, value));
                sortPopup.setKeepAlpha(false);
                sortPopup.showAtBottom(coordinatorLayout);
                break;
            case R.id.img_unfold:
                appBarLayout.setExpanded(true);
                break;
            case R.id.requestData:
                requestHouses(true);
                break;
            case R.id.img_close:
            // Both close buttons simply finish the activity.
            case R.id.img_close_two:
                finish();
                break;
        }
    }

    /**
     * The chosen index is stored as orderBy and the search restarts at page 1 before the popup is
     * dismissed.
     */
    private void onSortSelected(int position, String value) {
        textSort.setText(value);
        requestEntity.setOrderBy(position);
        requestHouses(true);
        sortPopup.dismiss();
    }

    @Override
    public void onTabSelected(int position) {
        // commuteType is the tab position plus one, so tab 2 maps to type 3. Tapping the tab
        // already selected returns without a new request.
        if (requestEntity.getCommuteType() - 1 == position)
            return;
        requestEntity.setCommuteType(position + 1);
        refreshTitle();
        requestHouses(true);
        // The slider icon is switched to match the selected mode for positions 0 to 3.
        switch (position) {
            case 0:
                imgMoveCircle.setImageResource(R.mipmap.bus_bule);
                break;
            case 1:
                imgMoveCircle.setImageResource(R.mipmap.drive_bule);
                break;
            case 2:
                imgMoveCircle.setImageResource(R.mipmap.walk_bule);
                break;
            case 3:
                imgMoveCircle.setImageResource(R.mipmap.cycling_bule);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled screens leave the current search
        // unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_FILTER:
                // The whole requestEntity is replaced by the entity returned from the filter
                // screen, and the search restarts from page 1.
                requestEntity = (RequestEntity) data.getSerializableExtra("RequestEntity");
                requestHouses(true);
                break;
            case REQUEST_ADDRESS:
                // LOCATION is read as "longitude,latitude", for example "120.1,30.2" gives
                // longitude 120.1 and latitude 30.2.
                String[] ss = data.getStringExtra("LOCATION").split(",");
                requestEntity.setCommuteLongitude(NumberUtils.toDouble(ss[0]));
                requestEntity.setCommuteLatitude(NumberUtils.toDouble(ss[1]));
                showCompany(data.getStringExtra("ADDRESS"));
                requestHouses(true);
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on the first focus gain only, when the time bar is still visible and its circles
        // are laid out. Each circle's screen x replaces its slot in timePositions, and screenY
        // records a row's y. The bar is hidden only after the reads.
        if (hasFocus && screenY == 0) {
            List<ImageView> imgs = timeAdapter.getCircleViews();
            for (int i = 0; i < imgs.size(); i++) {
                int[] location = new int[2];
                imgs.get(i).getLocationOnScreen(location);
                ToastUtils.log(0, "onTouch", "判断---position:" + i + "<<x:" + location[0] + "<<y:" + location[1]);
                timePositions.set(i, location[0]);
                screenY = location[1];
            }
            imgMoveCircle.setTranslationX(timePositions.get(0) - DensityUtils.dp2px(this, 15.0F));
            relaTime.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before the app bar is laid out. Otherwise it installs a drag callback that
     * returns the given flag: loaded results allow dragging, while the error and empty layouts
     * block it.
     */
    private void setDragEnabled(boolean enabled) {
        if (!ViewCompat.isLaidOut(appBarLayout)) {
            return;
        }
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        assert behavior != null;
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return enabled;
            }
        });
    }

    /**
     * Slides the icon over 300ms. The end listener is attached right after start(); when the slide
     * ends it shows the new time, collapses the time bar and searches from page 1.
     */
    public void animateCircleTo(float... values) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imgMoveCircle, "translationX", values);
        objectAnimator.setDuration(300);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showTime(timeAdapter.getSelectedMinute() + ViewStyleHelper.getStringRes(R.string.minutes));
                toggleTimeBar(false);
                requestHouses(true);
            }
        });
    }

    /**
     * true grows the bar from 0 to timeHeight and false shrinks it. Scale and layout height are
     * animated together from a top-left pivot, so it opens and closes downward.
     */
    public void toggleTimeBar(boolean b) {
        if (b) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(relaTime, View.SCALE_Y, 0f, 1.0f);
            objectAnimator.setDuration(300);
            relaTime.setPivotX(0);
            relaTime.setPivotY(0);
            relaTime.setVisibility(View.VISIBLE);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = relaTime.getLayoutParams();
                    // Example: with timeHeight 120, an animated value of 0.5 gives a layout height
                    // of 60.
                    layoutParams.height = (int) (timeHeight * value);
                    relaTime.setLayoutParams(layoutParams);
                }
            });
            objectAnimator.start();
        } else {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(relaTime, View.SCALE_Y, 1.0f, 0f);
            objectAnimator.setDuration(300);
            relaTime.setPivotX(0);
            relaTime.setPivotY(0);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = relaTime.getLayoutParams();
                    layoutParams.height = (int) (timeHeight * value);
                    relaTime.setLayoutParams(layoutParams);
                    // Near the end of the collapse the bar becomes GONE so that it no longer takes
                    // space.
                    if (value <= 0.01) {
                        relaTime.setVisibility(View.GONE);
                    }
                }
            });
            objectAnimator.start();
        }
    }

    /**
     * A null address or the literal text "null" becomes the select-address prompt. The label keeps
     * the prefix in the default style and draws the address in 15dp black, and the title is then
     * refreshed.
     */
    private void showCompany(String company) {
        if (company == null || company.equals("null")) {
            company = ViewStyleHelper.getStringRes(R.string.select_address);
        }
        address = company;
        // Re-syncing the commute time here means any origin change sends the time option currently
        // selected.
        requestEntity.setCommuteTime(NumberUtils.toInt(timeAdapter.getSelectedMinute()));
        String pre = getString(R.string.company);
        String word = pre + "  " + company;
        Spannable spannable = new SpannableString(word);
        spannable.setSpan(new AbsoluteSizeSpan(15, true), pre.length(), word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ViewStyleHelper.getColorRes(R.color.black)), pre.length(), word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textCompany.setText(spannable);
        refreshTitle();
    }

    /**
     * Same label pattern as showCompany, and it also copies the selected minute into
     * requestEntity.
     */
    private void showTime(String time) {
        timeText = time;
        requestEntity.setCommuteTime(NumberUtils.toInt(timeAdapter.getSelectedMinute()));
        String pre = getString(R.string.time);
        String word = pre + "  " + time;
        Spannable spannable = new SpannableString(word);
        spannable.setSpan(new AbsoluteSizeSpan(15, true), pre.length(), word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ViewStyleHelper.getColorRes(R.color.black)), pre.length(), word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textTime.setText(spannable);
        refreshTitle();
    }


    /**
     * The title shows the address, and the text beside it shows "·time·mode" from timeText and the
     * selected tab. The width is adjusted in a posted runnable so it runs after the new text is
     * applied.
     */
    private void refreshTitle() {
        textTitle.setText(address);
        textTimeOrMode.setText("·" + timeText + "·" + tabAdapter.getSelectedTitle());
        textTitle.post(new Runnable() {
            @Override
            public void run() {
                adjustTitleWidth();
            }
        });
    }

    /**
     * The title width is the measured address width, capped at titleMaxWidth. Example: 400px of
     * text against a 550px cap gives 400, while 700px of text gives 550.
     */
    private void adjustTitleWidth() {
        float width = textTitle.getPaint().measureText(address);
        if (titleMaxWidth > width) {
            ViewGroup.LayoutParams p = textTitle.getLayoutParams();
            p.width = (int) width;
            textTitle.setLayoutParams(p);
        } else {
            ViewGroup.LayoutParams p = textTitle.getLayoutParams();
            p.width = titleMaxWidth;
            textTitle.setLayoutParams(p);
        }
    }

    /**
     * Shows the loading dialog; the result arrives in locationCallback, which searches or shows
     * the empty layout.
     */
    private void requestLocation() {
        showLoading2();
        // 添加定位请求监听器
        AppContext.getInstance().requestLocation(locationCallback);
    }

    /**
     * Copies requestEntity into request parameters and sends one page. Each optional key is either
     * put or removed, so a value from an earlier request does not remain in the parameters.
     */
    private void requestHouses(boolean reset) {
        // A city id of -1 is replaced by a fixed city id before sending.
        if (cityId == -1)
            cityId = 330100;
        if (reset) {
            pageNo = 1;
        }
        putParam("pageNo", pageNo);
        // Pages hold 10 items.
        putParam("pageSize", 10);
        putParam(RequestEntity.cityIdKey, cityId);
        putParam(RequestEntity.commuteLongitudeKey, requestEntity.getCommuteLongitude());
        putParam(RequestEntity.commuteLatitudeKey, requestEntity.getCommuteLatitude());
        putParam(RequestEntity.commuteTypeKey, requestEntity.getCommuteType());
        putParam(RequestEntity.commuteTimeKey, requestEntity.getCommuteTime());

        if (!StringUtils.isEmpty(requestEntity.getOrderBy()))
            putParam(RequestEntity.orderByKey, requestEntity.getOrderBy());
        else
            removeParam(RequestEntity.orderByKey);

        if (!StringUtils.isEmpty(requestEntity.getSortType()))
            putParam(RequestEntity.sortTypeKey, requestEntity.getSortType());
        else
            removeParam(RequestEntity.sortTypeKey);

        if (requestEntity.getTypes() != null && requestEntity.getTypes().size() > 0)
            putParam(RequestEntity.typesKey, requestEntity.getTypes());
        else
            removeParam(RequestEntity.typesKey);

        if (requestEntity.getRegionId() > 0)
            putParam(RequestEntity.regionIdKey, requestEntity.getRegionId());
        else
            removeParam(RequestEntity.regionIdKey);

        if (requestEntity.getZoneId() > 0)
            putParam(RequestEntity.zoneIdKey, requestEntity.getZoneId());
        else
            removeParam(RequestEntity.zoneIdKey);


        // Prices are sent only when strictly between 0 and 10000; 0 or 10000 removes the key.
        if (requestEntity.getMinPrice() > 0 && requestEntity.getMinPrice() < 10000)
            putParam(RequestEntity.minPriceKey, requestEntity.getMinPrice());
        else
            removeParam(RequestEntity.minPriceKey);

        if (requestEntity.getMaxPrice() > 0 && requestEntity.getMaxPrice() < 10000)
            putParam(RequestEntity.maxPriceKey, requestEntity.getMaxPrice());
        else
            removeParam(RequestEntity.maxPriceKey);

        if (requestEntity.getFeatures() != null && requestEntity.getFeatures().size() > 0)
            putParam(RequestEntity.featuresKey, requestEntity.getFeatures());
        else
            removeParam(RequestEntity.featuresKey);

        if (requestEntity.getChamberCounts() != null && requestEntity.getChamberCounts().size() > 0)
            putParam(RequestEntity.chamberCountsKey, requestEntity.getChamberCounts());
        else
            removeParam(RequestEntity.chamberCountsKey);

        // The action name here must match the one onDataLoaded checks.
        sendRequest("commuteSearchByPage", "/api/search", "2.3",
                SearchHouseEntity.class);

    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T> void onDataLoaded(String action, T result) {
        super.onDataLoaded(action, result);
        // Other actions only reach the loading cleanup at the end of this method.
        if (action.equals("commuteSearchByPage")) {
            errorLayout.setVisibility(View.GONE);
            layoutSearchEmpty.setVisibility(View.GONE);
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            viewLineBottom.setVisibility(View.VISIBLE);
            linBottom.setVisibility(View.VISIBLE);

            SearchHouseEntity entity = (SearchHouseEntity) result;
            // With a null entity or a null list, the list views are still shown but the adapter
            // and pageNo are left unchanged.
            if (entity != null && entity.getResultList() != null) {
                totalPages = entity.getTotalPages();
                // Page 1 replaces the adapter data, and later pages append to it; resultList is
                // cleared on page 1 and extended on every page to stay in step.
                if (pageNo == 1) {
                    resultList.clear();
                    houseAdapter.setNewData(entity.getResultList());
                } else
                    houseAdapter.addData((Collection) entity.getResultList());
                resultList.addAll(entity.getResultList());
                if (pageNo == 1) {
                    // After a fresh search the list scrolls back to its first item.
                    scrollToPosition(mRecyclerView, 0);
                }
                // pageNo advances after every loaded page. With totalPages=3, it reaches 4
                // after the last page and load-more ends.
                if (pageNo >= totalPages) {//当前页 大于最大页
                    houseAdapter.loadMoreEnd();
                } else {//还有数据加载更多
                    houseAdapter.loadMoreComplete();
                }
                pageNo++;
            }
            // Dragging the app bar is allowed again once results are shown.
            setDragEnabled(true);
            LoadingHelper.stopRefreshing(swipeToLoadLayout);
        }
        // The loading indicators are stopped for every action, not only the search.
        setShowLoading(false);
        dismissLoading();
    }


    @Override
    protected void showRequestError(String action, String error) {
        super.showRequestError(action, error);
        if (getRequestParams().size() > 10){
            viewLineBottom.setVisibility(View.VISIBLE);
            linBottom.setVisibility(View.VISIBLE);
        } else {
            viewLineBottom.setVisibility(View.GONE);
            linBottom.setVisibility(View.GONE);
        }
        setShowLoading(false);
        dismissLoading();
        LoadingHelper.stopRefreshing(swipeToLoadLayout);
        errorLayout.setVisibility(View.GONE);
        layoutSearchEmpty.setVisibility(View.VISIBLE);
        swipeToLoadLayout.setVisibility(View.GONE);
        setDragEnabled(false);
    }

    @Override
    protected void showErrorToast(String action, String error) {
        super.showErrorToast(action, error);
        setShowLoading(false);
        dismissLoading();
        LoadingHelper.stopRefreshing(swipeToLoadLayout);
        errorLayout.setVisibility(View.VISIBLE);
        layoutSearchEmpty.setVisibility(View.GONE);
        swipeToLoadLayout.setVisibility(View.GONE);
        setDragEnabled(false);
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        requestHouses(true);
    }

    @Override
    public void onLoadMore() {
        setShowLoading(false);
        if (pageNo > totalPages) {
            swipeToLoadLayout.setLoadingMore(false);
        } else
            requestHouses(false);
    }

    /**
     * Target recorded when scrollToPosition has to scroll past the items currently shown.
     */
    private int scrollTargetPosition;
    private boolean pendingScroll;

    /**
     * Compares the target with the first and last attached children. Above them it smooth-scrolls
     * to the position. Inside them it scrolls by the child's top offset so the item's top meets
     * the list top. Below them it smooth-scrolls and records the target.
     */
    public void scrollToPosition(RecyclerView recyclerView, int position) {
        int firstPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int endPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstPosition) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= endPosition) {
            int top = position - firstPosition;
            if (top >= 0 && top < recyclerView.getChildCount()) {
                View childAt = recyclerView.getChildAt(top);
                recyclerView.smoothScrollBy(0, childAt.getTop());
            }
        } else {
            recyclerView.smoothScrollToPosition(position);
            scrollTargetPosition = position;
            pendingScroll = true;
        }
    }

}
