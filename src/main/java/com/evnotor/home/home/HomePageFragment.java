/*
 * Drives the home screen: it settles which city to show, then fills one RecyclerView with a header
 * (banner, icon grid, scrolling headlines, VR entrance), a brand-apartment strip and a paged list
 * of recommended houses. The city comes from saved prefs, from device location after a permission
 * request, or from a fixed default, and it is held in cityId and cityName and mirrored into
 * AppPrefs. Requests go out through sendRequest with a tag, and onDataLoaded routes each tag:
 * "homeCityList" resolves the city and calls loadHomeData, "iconList" redraws the header, and
 * "recommendList" fills or appends list pages. Cached header and list data from AppPrefs are drawn
 * in initViews, and network results replace them later. A comma-separated recent-city list in
 * prefs is rewritten after each successful list load, and the toolbar restyles as the list
 * scrolls.
 */
package com.evnotor.home.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.evnotor.home.R;
import com.evnotor.home.adapter.home.BrandApartmentAdapter;
import com.evnotor.home.adapter.home.HomePageIconAdapter;
import com.evnotor.home.adapter.home.SearchHouseAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseFragment;
import com.evnotor.home.entity.city.CityListEntity;
import com.evnotor.home.entity.customer.ZhongYouEntity;
import com.evnotor.home.entity.home.HomePageBannerEntity;
import com.evnotor.home.entity.home.HomePageBrandApartmentEntity;
import com.evnotor.home.entity.home.HomePageDaMaiMessageEntity;
import com.evnotor.home.entity.home.HomePageHeadEntity;
import com.evnotor.home.entity.home.HomePageIconItemEntity;
import com.evnotor.home.entity.home.HomePageVrEntity;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;
import com.evnotor.home.entity.share.ShareEntity;
import com.evnotor.home.home.concentrated.ApartmentDetailActivity;
import com.evnotor.home.home.concentrated.ApartmentListActivity;
import com.evnotor.home.home.concentrated.ApartmentRoomDetailsActivity;
import com.evnotor.home.home.dispersive.DispersionDetailsActivity;
import com.evnotor.home.home.map.MapSearchHouseActivity;
import com.evnotor.home.mine.login.RegulationsActivity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.mine.user.AuthenNewActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CityDataManager;
import com.evnotor.home.utils.HzActionHandler;
import com.evnotor.home.utils.ImageLoader;
import com.evnotor.home.utils.IntentNavigator;
import com.evnotor.home.utils.ListUtils;
import com.evnotor.home.utils.NumberUtils;
import com.evnotor.home.web.NewCommonWebViewActivity;
import com.evnotor.home.widget.customView.BannerImgLoader;
import com.evnotor.home.widget.customView.BannerView;
import com.evnotor.home.widget.customView.MarqueeView;
import com.evnotor.home.widget.customView.ParallaxSensor;
import com.evnotor.home.widget.customView.XImageView;
import com.evnotor.home.widget.dialog.CustomDialog;
import com.evnotor.home.widget.refreshView.GoogleCircleProgressView;
import com.evnotor.home.widget.refreshView.OnRefreshListener;
import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;
import com.evnotor.home.zhongyou.WebJsBridgeActivity;
import com.talrabex.lib.core.StatInterface;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import online.bellenex.DensityUtils;
import online.bellenex.OkHttpUtils;
import online.bellenex.CityPicker.util.ToastUtils;
import online.bellenex.HttpUtils.callback.HttpCallback;
import online.bellenex.HttpUtils.request.PostRequest;

/**
 * 首页
 */
public class HomePageFragment extends BaseFragment implements OnRefreshListener {

    /**
     * The main list. It carries headerView and brandApartmentView as adapter headers plus a
     * footer, and its scroll offset drives the toolbar style.
     */
    @BindView(R.id.swipe_target)
    RecyclerView homePageRecycle;
    private TextView checkMoreBrandText;
    private ImageView noBannerImage;
    private LinearLayout daMaiMessageLayout;
    @BindView(R.id.searchButton)
    RelativeLayout searchButton;
    /**
     * Created once in showGuessHouses; while it is null the list has no layout manager, headers or
     * footer yet.
     */
    private SearchHouseAdapter guessHouseAdapter;
    private BrandApartmentAdapter brandApartmentAdapter;
    /**
     * Looked up inside headerView on the first showBanner call and nulled in onDestroyView, so the
     * next showBanner finds and sizes it again.
     */
    private BannerView homeBanner;
    /**
     * Page count from the last "recommendList" response, compared with pageIndex to decide whether
     * more pages remain.
     */
    private int totalPages;
    /**
     * 1-based index of the list page being handled. It is reset to 1 on refresh, on a city change
     * and after the city list loads, and it is incremented after each response that is not the
     * last page. Page 1 replaces the list and is cached; later pages are appended.
     */
    private int pageIndex = 1;
    /**
     * Reset to 20 wherever pageIndex is reset to 1.
     */
    private int pageSize = 20;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * -1 means no city has been chosen in this fragment yet; loadIconList and loadRecommendList
     * replace it with 330100 before sending.
     */
    private long cityId = -1L;
    /**
     * Name of the current city, starting as "杭州市". It is used for the toolbar label, the
     * recent-city list and the error path in showErrorToast.
     */
    private String cityName = "杭州市";
    @BindView(R.id.locationNameTextView)
    TextView locationNameTextView;
    @BindView(R.id.locationImageView)
    ImageView locationImageView;
    @BindView(R.id.ll_root)
    RelativeLayout llRoot;
    private RecyclerView iconRecycle;
    private HomePageIconAdapter iconAdapter;
    /**
     * Display width in pixels, read in initViews. The banner, its background and the icon grid are
     * sized from it, so it must be set before showHomeHead runs.
     */
    private int screenWidth;
    @BindView(R.id.googleProgress)
    GoogleCircleProgressView googleProgress;
    @BindView(R.id.toolBar)
    LinearLayout toolBar;
    /**
     * Created on the first non-null VR entity and shared with gyroscopeImage. It is started in
     * showVrEntrance and onResume and stopped in onPause.
     */
    private ParallaxSensor gyroscopeManager;
    private XImageView gyroscopeImage;
    private LinearLayout vrLayout;
    private TextView vrContentText;
    private LinearLayout brandApartmentLayout;
    private RelativeLayout boutiqueHouseLayout;
    private MarqueeView marqueeView;
    /**
     * Inflated lazily by showHomeHead. The banner, icon grid, headline and VR views are all found
     * inside it, and it becomes the first list header.
     */
    private View headerView;
    /**
     * Second list header, inflated by showBrandApartments. It also holds boutiqueHouseLayout,
     * which the "recommendList" handler shows or hides.
     */
    private View brandApartmentView;
    /**
     * Built only while the agreement flag in AppPrefs is unset. Its button stores the flag and
     * starts the location flow.
     */
    private CustomDialog privacyDialog;
    /**
     * Built on the first mismatch between the located city and the chosen city, then shown again
     * on later mismatches without being rebuilt.
     */
    private CustomDialog changeLocationDialog;
    private RecyclerView brandApartmentRecycle;
    @BindView(R.id.fl_action_more)
    RelativeLayout flActionMore;
    /**
     * Vertical scroll offset summed from onScrolled deltas and clamped at 0. It is reset to 0 on a
     * city change and exposed through getScrollY.
     */
    private int scrollY = 0;
    /**
     * 150dp converted to pixels. Once scrollY divided by this reaches 1, the toolbar switches to
     * its solid style.
     */
    private float scrollThreshold;
    @BindView(R.id.searchImg)
    ImageView searchImg;
    @BindView(R.id.tv_search_name)
    TextView tvSearchName;
    @BindView(R.id.v_statue_bar)
    View vStatueBar;

    /**
     * Takes no arguments; all state comes from AppPrefs and network responses.
     */
    public static HomePageFragment newInstance() {
        HomePageFragment fragment = new HomePageFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // Read first because showHomeHead below sizes the banner and icon grid from screenWidth.
        Display display = activity.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        // Location and all network loading start only after the user has accepted the privacy
        // text. Until then, only the cached header and list drawn below are shown.
        if (AppPrefs.getAgreement()) {
            requestLocation();
        } else {
            // Not cancellable, so the positive button is the only way out; it saves the agreement
            // flag, then calls requestLocation.
            privacyDialog = new CustomDialog.Builder(getActivity())
                    .setTitle("个人信息保护指南")
                    .setContentView(getLayoutInflater().inflate(R.layout.agreement_dialog, null))
                    .setContentViewInitializer(view -> {
                        TextView tvAgreement = (TextView) view.findViewById(R.id.tv_agreement);
                        SpannableStringBuilder styledString = new SpannableStringBuilder();
                        String message = "· 您可以查看完整版《用户协议》和《隐私政策》以便了解我们收集、使用、共享、存储信息的情况，以及对信息的保护措施";
                        styledString.append(message);
                        ClickableSpan clickableUserAgreement = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                startActivity(new Intent(getContext(), RegulationsActivity.class));
                            }
                        };
                        ClickableSpan clickablePrivacy = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent intent = new Intent(getActivity(), NewCommonWebViewActivity.class);
                                intent.putExtra(NewCommonWebViewActivity.resourceExtraKey, 6023);
                                intent.putExtra("urlItem", "https://static.homeapp.example/legal/privacy.html");
                                startActivity(intent);
                            }
                        };
                        // The offsets are tied to the message text: [10,16) covers 《用户协议》 and
                        // [17,23) covers 《隐私政策》. Editing the sentence means recomputing both pairs
                        // here and in the colour spans below.
                        styledString.setSpan(clickableUserAgreement, 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledString.setSpan(clickablePrivacy, 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvAgreement.setText(styledString);

                        ForegroundColorSpan colorAgreement = new ForegroundColorSpan(Color.parseColor("#FF8C07"));
                        ForegroundColorSpan colorPrivacy = new ForegroundColorSpan(Color.parseColor("#FF8C07"));
                        styledString.setSpan(colorAgreement, 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledString.setSpan(colorPrivacy, 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // LinkMovementMethod lets the ClickableSpans receive taps. The text is set
                        // a second time so the TextView picks up the colour spans that were added
                        // after the first setText.
                        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
                        tvAgreement.setText(styledString);
                    })
                    .setPositiveButton("我知道了", (dialog, which) -> {
                        AppPrefs.setAgreement(true);
                        requestLocation();
                        privacyDialog.dismiss();
                    })
                    .create();
            privacyDialog.setCancelable(false);
            privacyDialog.show();
        }
        // showHomeHead runs before showGuessHouses because the latter adds headerView and
        // brandApartmentView as list headers. The true flag makes a cached multi-image banner show
        // its first picture as a still image instead of starting the carousel.
        showHomeHead(AppPrefs.getHomePageHead(), true);
        showGuessHouses(AppPrefs.getHomeSearchByPage());
        // Runs after showGuessHouses because it reads the layout manager set there; without a
        // LinearLayoutManager the scroll listener is not attached.
        initStatusBar();
        dismissLoading();
    }

    /**
     * 设置状态栏占位高度及滚动时标题栏的样式
     */
    private void initStatusBar() {
        // Uses the system status_bar_height dimension; when the lookup returns 0, it falls back to
        // 20dp.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        int statusBarHeight = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId)
                : DensityUtils.dp2px(activity, 20.0F);
        LinearLayout.LayoutParams vStatueBarLayoutParams = (LinearLayout.LayoutParams) vStatueBar.getLayoutParams();
        vStatueBarLayoutParams.height = statusBarHeight;
        vStatueBar.setLayoutParams(vStatueBarLayoutParams);
        scrollThreshold = DensityUtils.dp2px(activity, 150.0F);
        RecyclerView.LayoutManager layoutManager = homePageRecycle.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            homePageRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // When scrolling stops and the list cannot move further down (direction 1),
                    // the swipe layout is put into its loading-more state. The "recommendList"
                    // handler and both error handlers clear that state.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        boolean canScrollDown = ViewCompat.canScrollVertically(recyclerView, 1);
                        if (!canScrollDown) {
                            swipeToLoadLayout.setLoadingMore(true);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The sum is clamped at 0 so that upward deltas past the top cannot make it
                    // negative.
                    scrollY += dy;
                    if (scrollY <= 0) {
                        scrollY = 0;
                    }
                    // Only compared against 1, so the toolbar has two styles rather than a fade.
                    // For example, if 150dp is 450px, scrollY 300 gives 0.67 and keeps the
                    // transparent style, while 450 gives 1 and switches to the solid style.
                    float alpha = scrollY / scrollThreshold;
                    if (alpha >= 1) {
                        toolBar.setBackground(getResources().getDrawable(R.color.pickerview_bg_topbar));
                        //上滑过程透明度到1时的样式
                        locationNameTextView.setTextColor(getResources().getColor(R.color.font_333333));
                        tvSearchName.setTextColor(getResources().getColor(R.color.font_999999));
                        searchImg.setImageResource(R.mipmap.icon_home_search_gray);
                        locationImageView.setImageResource(R.mipmap.icon_home_page_down_gray);
                        searchButton.setBackground(getResources().getDrawable(R.drawable.shape_home_search_button_bg_gray));
                    } else {
                        toolBar.setBackground(getResources().getDrawable(R.drawable.shape_home_page_tool_bar_bg));
                        //上滑过程透明度未到1时的样式
                        locationNameTextView.setTextColor(getResources().getColor(R.color.pickerview_bg_topbar));
                        tvSearchName.setTextColor(getResources().getColor(R.color.pickerview_bg_topbar));
                        locationImageView.setImageResource(R.mipmap.icon_home_page_down);
                        searchButton.setBackground(getResources().getDrawable(R.drawable.shape_home_search_button_bg));
                        searchImg.setImageResource(R.mipmap.icon_home_search);
                    }
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    private void requestLocation() {
        // An empty saved chosen-city name means no city has been picked yet, so the device
        // location is requested. Otherwise the saved city is restored and loaded directly.
        if (AppPrefs.getNewCity().equals("")) {
            RxPermissions rxPermissions = new RxPermissions(this);
            // RxPermissions emits one boolean, true only when both permissions are granted. A
            // refusal falls back to useDefaultCity.
            rxPermissions.request(
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION")
                    .subscribe(granted -> {
                        if (granted) {
                            startLocation();
                        } else {
                            useDefaultCity();
                        }
                    });
        } else {
            // Restores the saved chosen city into the label and fields, then loads the header and
            // list for it and its subway routes.
            locationNameTextView.setText(AppPrefs.getNewCity());
            locationImageView.setVisibility(View.VISIBLE);
            cityId = AppPrefs.getNewCityId();
            cityName = AppPrefs.getNewCity();
            loadHomeData();
            CityDataManager.getInstance().loadSubwayRoutes(String.valueOf(AppPrefs.getNewCityId()));
            // getCityId holds the city matched from the device location in the "homeCityList"
            // handler, and getNewCityId holds the city the user is viewing. The switch prompt
            // appears only when a located city exists and differs from the viewed one.
            if (AppPrefs.getCityId() > 0 && AppPrefs.getNewCityId() != AppPrefs.getCityId()) {
                // 定位城市与当前选择的城市不同，提示切换
                if (changeLocationDialog == null) {
                    changeLocationDialog = new CustomDialog.Builder(getActivity())
                            .setContentView(getLayoutInflater().inflate(R.layout.change_to_location_dialog, null))
                            .setContentViewInitializer(view -> {
                                TextView tvLocationName = (TextView) view.findViewById(R.id.tv_location_name);
                                tvLocationName.setText("定位到您在" + AppPrefs.getCity());
                            })
                            .setNegativeButton("取消", (dialog, which) -> {
                            })
                            .setPositiveButton("切换", (dialog, which) -> {
                                // Switching copies the located city into the chosen-city prefs.
                                // loadCityList then re-matches the located name and calls
                                // loadHomeData from onDataLoaded.
                                cityId = AppPrefs.getCityId();
                                cityName = AppPrefs.getCity();
                                AppPrefs.setNewCity(cityName);
                                AppPrefs.setNewCityId(cityId);
                                locationNameTextView.setText(cityName);
                                locationImageView.setVisibility(View.VISIBLE);
                                loadCityList();
                                CityDataManager.getInstance().loadSubwayRoutes(String.valueOf(cityId));
                            })
                            .create();
                    changeLocationDialog.show();
                } else {
                    changeLocationDialog.show();
                }
            }
        }
    }

    /**
     * Fallback used when location permission is refused or location fails.
     */
    private void useDefaultCity() {
        // Records location state 321, the same value stored when the located city name comes back
        // as "null".
        AppPrefs.setLocationState(321);
        // The default applies only when no located city was ever matched. It then stores "杭州市", id
        // 330100 and zero coordinates. Zero coordinates make loadRecommendList send cityId,
        // because it needs both values above 0.
        if (AppPrefs.getCityId() == -1L) {
            cityName = "杭州市";
            locationNameTextView.setText(cityName);
            locationImageView.setVisibility(View.VISIBLE);
            AppPrefs.setNewCity(cityName);
            cityId = 330100L;
            AppPrefs.setNewCityId(cityId);
            AppPrefs.setLatitude(0f);
            AppPrefs.setLongitude(0f);
        }
        // Runs in both cases. If a located city exists but the cityId field is still -1, the
        // loaders send 330100.
        loadHomeData();
    }

    private void startLocation() {
        // Hands the callback below to AppContext; the result arrives later through
        // onLocationSuccess or onLocationFailed.
        AppContext.getInstance().requestLocation(locationCallback);
    }

    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationSuccess(AMapLocation location) {
            super.onLocationSuccess(location);
            // The callback can arrive after the fragment is detached; returning early avoids
            // touching its views then.
            if (isDetached()) {
                return;
            }
            // Concatenating with "" turns a null city into the string "null", which the next check
            // catches and replaces with the default name.
            cityName = "" + location.getCity();
            if ("null".equals(cityName)) {
                cityName = "杭州市";
                AppPrefs.setLocationState(321);
                locationNameTextView.setText("杭州市");
            } else {
                AppPrefs.setLocationState(132);
                locationNameTextView.setText(cityName);
            }
            locationImageView.setVisibility(View.VISIBLE);
            // Only the name is saved here. loadCityList then finds the matching id in the server's
            // city list and calls loadHomeData.
            AppPrefs.setCity(cityName);
            loadCityList();
        }

        @Override
        public void onLocationFailed(int errCode, String errInfo) {
            super.onLocationFailed(errCode, errInfo);
            if (isDetached()) {
                return;
            }
            useDefaultCity();
        }
    };

    /**
     * The first call sets up the layout manager, refresh listener, headers, footer and click
     * handling. Later calls only replace the data. The argument must not be null, since its list
     * is read directly.
     */
    private void showGuessHouses(SearchHouseEntity resApartmentList) {
        if (guessHouseAdapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            homePageRecycle.setLayoutManager(manager);
            swipeToLoadLayout.setOnRefreshListener(this);
            // Pull-to-refresh reaches onRefresh. Built-in load-more on the swipe layout is turned
            // off here.
            swipeToLoadLayout.setLoadMoreEnabled(false);
            guessHouseAdapter = new SearchHouseAdapter(AppPrefs.getHomeSearchByPage().resultList);
            // Header order matters: the banner header comes first and the brand-apartment view
            // second, both above the house rows.
            guessHouseAdapter.addHeaderView(headerView);
            guessHouseAdapter.addHeaderView(brandApartmentView);
            View guessHouseFootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_page_foot, null);
            // The footer opens SearchActivity with selectType 99 and records a stat event.
            guessHouseFootView.findViewById(R.id.tv_check_more_room).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, SearchActivity.class);
                    intent.putExtra("selectType", 99);
                    activity.startActivity(intent);
                    StatInterface.onEvent("MoreGuessHouseClick");
                }
            });
            guessHouseAdapter.addFooterView(guessHouseFootView);
            setGuessHouseClickListener();
            homePageRecycle.setAdapter(guessHouseAdapter);
        }
        // Replaces whatever the adapter was built with, including the cached prefs list used in
        // the constructor.
        guessHouseAdapter.setNewData(resApartmentList.getResultList());
    }

    /**
     * 设置轮播和图标等条目
     */
    private void showHomeHead(HomePageHeadEntity entity, boolean isAnimation) {
        // Inflated even when the entity is null, so it can still be added as a list header and
        // hidden.
        if (headerView == null) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_page_banner, null);
        }
        // A null entity hides the whole header. Otherwise each section shows or hides itself based
        // on its own list.
        if (entity == null) {
            headerView.setVisibility(View.GONE);
        } else {
            showBanner(entity.focusPictureList, isAnimation);
            adjustBannerHeight();
            showIconGrid(entity.iconList);
            showDaMaiMessages(entity.newsList);
            showVrEntrance(entity.marketVR);
            showBrandApartments(entity.estateList);
        }
    }

    private void adjustBannerHeight() {
        View bannerBackground = headerView.findViewById(R.id.banner_bg);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerBackground.getLayoutParams();
        layoutParams.width = screenWidth;
        // The banner's height is 82/75 of its width, and the background gets 2/5 of that height.
        // For example, at 1080px wide the banner is 1080*82/75 = 1180px with integer division, and
        // the background is 1180*2/5 = 472px.
        int bannerHeight = layoutParams.width * 82 / 75;
        layoutParams.height = bannerHeight * 2 / 5;
        bannerBackground.setLayoutParams(layoutParams);
    }

    @SuppressLint("CheckResult")
    private void showBanner(ArrayList<HomePageBannerEntity> list, boolean isAnimation) {
        // One-time lookup and sizing. The banner and its still-image fallback share the same
        // width-to-height ratio, 82/75.
        if (homeBanner == null) {
            homeBanner = (BannerView) headerView.findViewById(R.id.home_page_banner);
            noBannerImage = (ImageView) headerView.findViewById(R.id.iv_no_banner);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homeBanner.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = layoutParams.width * 82 / 75;
            homeBanner.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParamsNoBanner = (RelativeLayout.LayoutParams) noBannerImage.getLayoutParams();
            layoutParamsNoBanner.width = screenWidth;
            layoutParamsNoBanner.height = layoutParamsNoBanner.width * 82 / 75;
            noBannerImage.setLayoutParams(layoutParamsNoBanner);
        }
        // The click listener is installed only when there is more than one banner. Positions are
        // treated as 1-based: position 1 maps to list index 0, and 0 or positions past the list
        // size are ignored.
        if (list != null && list.size() > 1) {
            homeBanner.setOnBannerClickListener(position -> {
                if (position > 0 && list.size() >= position) {
                    if (!TextUtils.isEmpty(list.get(position - 1).linkUrl)) {
                        // This exact link string skips openBannerLink. A signed-out user goes to
                        // SignInActivity with isZhongYou set, and a signed-in user goes to
                        // openZhongYou.
                        if (TextUtils.equals(list.get(position - 1).linkUrl, "www.youcash.com")) {
                            if (!AppContext.getInstance().isLoggedIn()) {
                                Intent intent = new Intent();
                                intent.setClass(activity, SignInActivity.class);
                                intent.putExtra("isZhongYou", true);
                                activity.startActivity(intent);
                            } else {
                                openZhongYou();
                            }
                        } else {
                            openBannerLink(list, activity, list.get(position - 1).linkUrl, position - 1);
                            StatInterface.onEvent("BannerClick");
                        }
                    }
                }
            });
        }

        if (!ListUtils.isEmpty(list)) {
            try {
                // Picture URLs are collected on the io scheduler and delivered on the main thread.
                // The try block only covers building and subscribing the chain.
                Observable.fromIterable(list)
                        .map(HomePageFragment::getBannerPicUrl)
                        .collect(ArrayList<String>::new, ArrayList::add)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(images -> {
                            // The result arrives asynchronously, so it is dropped if the fragment
                            // is no longer active.
                            if (!isFragmentActive()) {
                                return;
                            }
                            // A single banner is shown as a still image with its own click handler
                            // for index 0, instead of starting the carousel.
                            if (images.size() == 1) {
                                noBannerImage.setVisibility(View.VISIBLE);
                                noBannerImage.setEnabled(true);
                                homeBanner.setVisibility(View.GONE);
                                // The image is loaded only while the activity is alive.
                                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                    RequestOptions options = new RequestOptions()
                                            .centerCrop()
                                            .placeholder(R.mipmap.banner);
                                    ImageLoader.load(activity, images.get(0), noBannerImage, options);
                                    noBannerImage.setOnClickListener(view -> {
                                        if (TextUtils.equals(list.get(0).linkUrl, "www.youcash.com")) {
                                            if (!AppContext.getInstance().isLoggedIn()) {
                                                Intent intent = new Intent();
                                                intent.setClass(activity, SignInActivity.class);
                                                intent.putExtra("isZhongYou", true);
                                                activity.startActivity(intent);
                                            } else {
                                                openZhongYou();
                                            }
                                        } else {
                                            openBannerLink(list, activity, list.get(0).linkUrl, 0);
                                            StatInterface.onEvent("BannerClick");
                                        }
                                    });
                                }
                            } else {
                                // The true flag comes from the cached data drawn in initViews. In
                                // that case even several banners show only the first picture, so
                                // the carousel starts only for network data, which passes false.
                                if (isAnimation && images.size() > 0) {
                                    noBannerImage.setVisibility(View.VISIBLE);
                                    noBannerImage.setEnabled(true);
                                    homeBanner.setVisibility(View.GONE);
                                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                        RequestOptions options = new RequestOptions()
                                                .centerCrop()
                                                .placeholder(R.mipmap.banner);
                                        ImageLoader.load(activity, images.get(0), noBannerImage, options);
                                        noBannerImage.setOnClickListener(view -> {
                                            if (TextUtils.equals(list.get(0).linkUrl, "www.youcash.com")) {
                                                if (!AppContext.getInstance().isLoggedIn()) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(activity, SignInActivity.class);
                                                    intent.putExtra("isZhongYou", true);
                                                    activity.startActivity(intent);
                                                } else {
                                                    openZhongYou();
                                                }
                                            } else {
                                                openBannerLink(list, activity, list.get(0).linkUrl, 0);
                                                StatInterface.onEvent("BannerClick");
                                            }
                                        });
                                    }

                                } else {
                                    noBannerImage.setVisibility(View.GONE);
                                    homeBanner.setVisibility(View.VISIBLE);
                                    // Starts the auto-playing carousel with a 3000 ms interval and
                                    // the given indicator style and position.
                                    homeBanner.setImages(images)
                                            .setIndicatorStyle(1)
                                            .setAutoPlayInterval(3000)
                                            .setAutoPlay(true)
                                            .setIndicatorPosition(6)
                                            .setImageLoader(new BannerImgLoader()).start();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty or null list shows the placeholder image. The view is disabled so a click
            // listener set earlier no longer fires.
            noBannerImage.setVisibility(View.VISIBLE);
            noBannerImage.setEnabled(false);
            noBannerImage.setImageResource(R.mipmap.banner);
            homeBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Mapper for the banner stream. RxJava 2 does not accept a null result from map, so every
     * banner needs a non-null picUrl.
     */
    private static String getBannerPicUrl(HomePageBannerEntity entity) throws Exception {
        return entity.picUrl;
    }

    /**
     * 点击指定图片触发的动作
     *
     * @param position index of the clicked banner in the list.
     */
    private void openBannerLink(ArrayList<HomePageBannerEntity> list, Activity activity, String linkUrl, int position) {
        // When handleAction returns false, the link opens in a share web view with the banner's
        // picture, link, title, introduction and thumbnail. position must be a valid index in
        // list.
        if (!HzActionHandler.handleAction(activity, linkUrl, false)) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.picUrl = list.get(position).picUrl;
            shareEntity.linkUrl = list.get(position).linkUrl;
            shareEntity.title = list.get(position).title;
            shareEntity.introduction = list.get(position).introduction;
            shareEntity.thumbnail = list.get(position).thumbnail;
            IntentNavigator.openShareWebView(getActivity(), linkUrl, 6002, shareEntity);
        }
    }

    /**
     * 图标列表
     *
     * @param iconList 图标列表
     */
    private void showIconGrid(List<HomePageIconItemEntity> iconList) {
        if (iconRecycle == null) {
            iconRecycle = (RecyclerView) headerView.findViewById(R.id.home_page_icon);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconRecycle.getLayoutParams();
            // The grid is 10dp narrower than the screen, and its height is 11/20 of that width.
            // For example, 1080px minus 30px (at density 3) gives 1050px wide and 1050*11/20 =
            // 577px tall, split into 4 columns.
            layoutParams.width = screenWidth - DensityUtils.dp2px(activity, 10.0F);
            layoutParams.height = (screenWidth - DensityUtils.dp2px(activity, 10.0F)) * 11 / 20;
            iconRecycle.setLayoutParams(layoutParams);
            iconRecycle.setLayoutManager(new GridLayoutManager(activity, 4));
            iconAdapter = new HomePageIconAdapter(screenWidth);
            iconRecycle.setAdapter(iconAdapter);
            // Passes the tapped entry's code, title and destination URL to
            // IntentNavigator.openHomeEntry, which picks the screen to open.
            iconAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
                HomePageIconItemEntity entity = (HomePageIconItemEntity) adapter.getData().get(position);
                IntentNavigator.openHomeEntry(activity, entity.code, entity.title, entity.destinationUrl);
            });
        }
        if (ListUtils.isEmpty(iconList)) {
            iconRecycle.setVisibility(View.GONE);
        } else {
            iconRecycle.setVisibility(View.VISIBLE);
            iconAdapter.setNewData(iconList);
        }
    }

    /**
     * 显示房源消息滚动栏
     *
     * @param newsList 滚动消息列表
     */
    @SuppressLint("CheckResult")
    private void showDaMaiMessages(ArrayList<HomePageDaMaiMessageEntity> newsList) {
        if (daMaiMessageLayout == null) {
            daMaiMessageLayout = (LinearLayout) headerView.findViewById(R.id.ll_da_mai_message);
            marqueeView = (MarqueeView) headerView.findViewById(R.id.marquee_message);
        }
        // The listener captures this newsList and indexes it with the marquee position, so it must
        // be reinstalled whenever the list changes.
        if (newsList != null && newsList.size() > 0) {
            marqueeView.setOnItemClickListener((position, view) -> {
                IntentNavigator.openShareWebView(activity, newsList.get(position).newsUrl, 6008, null);
                StatInterface.onEvent("HeadlineClick");
            });
        }
        // Titles are extracted off the main thread and passed to showMessages on the main thread.
        // The layout is made visible immediately, before the titles arrive.
        if (!ListUtils.isEmpty(newsList)) {
            //提取消息文字展示
            Observable.fromIterable(newsList)
                    .map(HomePageFragment::getMessageTitle)
                    .collect(ArrayList<String>::new, ArrayList::add)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showMessages);
            daMaiMessageLayout.setVisibility(View.VISIBLE);
        } else {
            daMaiMessageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mapper for the headline stream; as with banners, a null title would be rejected by RxJava
     * 2's map.
     */
    private static String getMessageTitle(HomePageDaMaiMessageEntity data) throws Exception {
        return data.title;
    }

    /**
     * Restarts the marquee with the collected titles; positions in the marquee match indices in
     * newsList.
     */
    private void showMessages(List<String> messageTitles) throws Exception {
        marqueeView.startWithList(messageTitles);
    }

    /**
     * 展示VR入口
     *
     * @param vrEntity VR入口的实体
     */
    private void showVrEntrance(HomePageVrEntity vrEntity) {
        if (vrLayout == null) {
            vrLayout = (LinearLayout) headerView.findViewById(R.id.ll_Vr);
            vrContentText = (TextView) headerView.findViewById(R.id.tv_vr_content);
            gyroscopeImage = (XImageView) headerView.findViewById(R.id.gyroscope_image);
        }
        if (vrEntity != null) {
            vrLayout.setVisibility(View.VISIBLE);

            vrContentText.setText(vrEntity.content);
            // Made once and attached to the image, so later header redraws reuse the same sensor.
            if (gyroscopeManager == null) {
                gyroscopeManager = new ParallaxSensor();
                gyroscopeImage.setGyroscopeManager(gyroscopeManager);
            }
            // Waits until the image has been measured. It then requests the picture 80dp larger
            // than the view in each direction and removes itself, so the image loads only once per
            // call. For example, a 300x200px view at density 3 requests 540x440px.
            gyroscopeImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int imageWidth = gyroscopeImage.getMeasuredWidth();
                    int imageHeight = gyroscopeImage.getMeasuredHeight();
                    if (imageWidth > 0 && imageHeight > 0) {
                        int dpToPx = DensityUtils.dp2px(getContext(), 80.0F);
                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .override(imageWidth + dpToPx, imageHeight + dpToPx);
                        ImageLoader.load(activity, vrEntity.vrUrl, gyroscopeImage, options);
                        gyroscopeImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            // Started on every call with a VR entity; onPause stops it whatever visibility the
            // layout has at that point.
            gyroscopeManager.startListening(activity);
        } else {
            vrLayout.setVisibility(View.GONE);
        }
        // Set even when the VR layout is hidden. It opens SearchActivity with selectType 3 and
        // selectParams holding "VR".
        gyroscopeImage.setOnClickListener(view -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            ArrayList<String> selectParams = new ArrayList<>();
            intent.setClass(activity, SearchActivity.class);
            selectParams.add("VR");
            bundle.putInt("selectType", 3);
            bundle.putStringArrayList("selectParams", selectParams);
            intent.putExtras(bundle);
            startActivity(intent);
            StatInterface.onEvent("VREntranceClick");
        });
    }

    /**
     * 展示品牌公寓入口
     */
    private void showBrandApartments(ArrayList<HomePageBrandApartmentEntity> estate_list) {
        // Built once, including its click handlers and horizontal list; later calls only update
        // visibility and data.
        if (brandApartmentView == null) {
            brandApartmentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_page_apartment, null);
            checkMoreBrandText = (TextView) brandApartmentView.findViewById(R.id.check_more_brand_apartment);
            brandApartmentLayout = (LinearLayout) brandApartmentView.findViewById(R.id.ll_brand_apart);
            brandApartmentRecycle = (RecyclerView) brandApartmentView.findViewById(R.id.brand_apartment_recycle);
            boutiqueHouseLayout = (RelativeLayout) brandApartmentView.findViewById(R.id.rl_boutique_house);
            // The "more" link records both an analytics event and a stat event, then opens the
            // apartment list.
            checkMoreBrandText.setOnClickListener(view -> {
                MobclickAgent.onEvent(getContext(), "BrandApartmentClick");
                IntentNavigator.launchActivity(getContext(), ApartmentListActivity.class);
                StatInterface.onEvent("MoreBrandApartmentClick");
            });
            brandApartmentRecycle.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            brandApartmentAdapter = new BrandApartmentAdapter();
            brandApartmentRecycle.setAdapter(brandApartmentAdapter);
            // Opens the apartment detail for the tapped estate, using its estateId and talent
            // values.
            brandApartmentAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
                HomePageBrandApartmentEntity entity = (HomePageBrandApartmentEntity) adapter.getData().get(position);
                ApartmentDetailActivity.start(activity, entity.estateId, entity.talent);
                StatInterface.onEvent("BrandApartmentClick");
            });
        }
        if (!ListUtils.isEmpty(estate_list)) {
            brandApartmentLayout.setVisibility(View.VISIBLE);
            brandApartmentAdapter.setNewData(estate_list);
        } else {
            brandApartmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the header request and then the list request; both use the current cityId, replacing
     * -1 with 330100.
     */
    private void loadHomeData() {
        loadIconList();
        loadRecommendList();
    }

    private void setGuessHouseClickListener() {
        guessHouseAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
            MobclickAgent.onEvent(getContext(), "BoutiqueApartmentClick");
            SearchHouseEntity.ResultListBean toResDispersionAptList = (SearchHouseEntity.ResultListBean) adapter.getData().get(position);
            //1：集中；其他：分散
            if (toResDispersionAptList.getType() == 1) {
                ApartmentRoomDetailsActivity.start(activity, toResDispersionAptList.getId(), NumberUtils.toDouble(toResDispersionAptList.getMinRentPrice()));
            } else {
                DispersionDetailsActivity.start(activity, toResDispersionAptList.getMainId(), toResDispersionAptList.getId());
            }
            StatInterface.onEvent("GuessHouseClick");
        });
    }

    @OnClick({R.id.fl_action_more, R.id.searchButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_action_more:
                // Opens the city picker with request code 1. onActivityResult acts on result code
                // 2 and does not check the request code.
                Intent citySelectActivityIntent = new Intent(getActivity(), CityListAndHotCityActivity.class);
                startActivityForResult(citySelectActivityIntent, 1);
                citySelectActivityIntent.setClass(getActivity(), MapSearchHouseActivity.class);
                StatInterface.onEvent("CityChangeClick");
                break;
            case R.id.searchButton:
                Intent searchIntent = new Intent(getContext(), SearchActivity.class);
                // Search receives the current cityId field, which can still be -1 before any
                // loader runs.
                searchIntent.putExtra("cityId", cityId);
                startActivity(searchIntent);
                StatInterface.onEvent("SearchClick");
                break;
        }
    }

    /**
     * 城市列表数据
     */
    private void loadCityList() {
        // putParam and removeParam act on parameters shared by all three loaders, so each loader
        // drops keys the others set. Here cityId is removed before the city list request.
        setShowLoading(false);
        putParam("appType", 1);
        removeParam("cityId");
        // Tagged "homeCityList"; onDataLoaded matches the located name against the result, then
        // loads the header and list.
        sendRequest("homeCityList", "/api/search",
                "3.0", CityListEntity.class);
    }

    private void loadIconList() {
        setShowLoading(false);
        // A missing city falls back to 330100 before the header request is built.
        if (cityId == -1L) {
            cityId = 330100L;
        }
        putParam("cityId", cityId);
        removeParam("appType");
        sendRequest("iconList", "/api/market", "3.6.4", HomePageHeadEntity.class);
        // Also asks AppContext for a fresh location without a callback.
        AppContext.getInstance().requestLocation();
    }

    private void loadRecommendList() {
        if (cityId == -1L) {
            cityId = 330100L;
        }
        // Coordinates are sent only when the located city is the viewed city and both latitude and
        // longitude are above 0. For example, after picking another city, or after the default
        // city stores 0,0, cityId is sent instead.
        if (AppPrefs.getCityId() == AppPrefs.getNewCityId()) {
            if (AppPrefs.getLatitude() > 0 && AppPrefs.getLongitude() > 0) {
                putParam("gaodeLongitude", AppPrefs.getLongitude());
                putParam("gaodeLatitude", AppPrefs.getLatitude());
                // cityId is removed so the request carries only the coordinates.
                removeParam("cityId");
            } else {
                putParam("cityId", cityId);
                removeParam("gaodeLongitude");
                removeParam("gaodeLatitude");
            }
        } else {
            putParam("cityId", cityId);
            removeParam("gaodeLongitude");
            removeParam("gaodeLatitude");
        }
        putParam("sourceType", 1);
        sendRequest("recommendList", "/api/search",
                "1.0", SearchHouseEntity.class);
    }

    @Override
    protected <T> void onDataLoaded(String tag, T data) {
        super.onDataLoaded(tag, data);
        // Takes the first city whose name exactly equals the located name. It stores that city's
        // id, name and coordinates as both the located and the chosen city, then loads its subway
        // routes.
        if ("homeCityList".equals(tag)) {
            CityListEntity cityList = (CityListEntity) data;
            if (cityList != null && cityList.normalCityList != null && cityList.normalCityList.size() > 0) {
                int size = cityList.normalCityList.size();
                for (int i = 0; i < size; ++i) {
                    if (AppPrefs.getCity().equals(cityList.normalCityList.get(i).cityName)) {
                        cityName = cityList.normalCityList.get(i).cityName;
                        cityId = cityList.normalCityList.get(i).cityId;
                        AppPrefs.setSelectLongitude((float) cityList.normalCityList.get(i).locationLng);
                        AppPrefs.setSelectLatitude((float) cityList.normalCityList.get(i).locationLat);
                        AppPrefs.setCityId(cityId);
                        AppPrefs.setNewCityId(cityId);
                        AppPrefs.setNewCity(cityName);
                        CityDataManager.getInstance().loadSubwayRoutes(String.valueOf(cityId));
                        break;
                    }
                }
            }
            // If no located city was ever matched, the default city is applied the same way as in
            // useDefaultCity.
            if (AppPrefs.getCityId() == -1L) {
                cityName = "杭州市";
                locationNameTextView.setText(cityName);
                locationImageView.setVisibility(View.VISIBLE);
                AppPrefs.setNewCity(cityName);
                cityId = 330100L;
                AppPrefs.setNewCityId(cityId);
                AppPrefs.setLatitude(0f);
                AppPrefs.setLongitude(0f);
            }
            // Paging restarts before the header and list are reloaded for the resolved city.
            pageIndex = 1;
            pageSize = 20;
            loadHomeData();
        } else if ("iconList".equals(tag)) {
            HomePageHeadEntity apartmentList = (HomePageHeadEntity) data;
            // false lets a multi-image banner start the carousel. The entity is cached so the next
            // launch can draw it before the network responds.
            showHomeHead(apartmentList, false);
            AppPrefs.setHomePageHead(apartmentList);
        } else if ("recommendList".equals(tag)) {
            // The recent-city list is updated with the current cityName and cityId before anything
            // else. Both swipe indicators are cleared, whichever one triggered the load.
            saveRecentCities();
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
            SearchHouseEntity resApartmentList = (SearchHouseEntity) data;
            //当接口的返回结果数大于0，才显示精品房源栏
            if (resApartmentList.resultList != null && resApartmentList.resultList.size() > 0) {
                boutiqueHouseLayout.setVisibility(View.VISIBLE);
            } else {
                boutiqueHouseLayout.setVisibility(View.GONE);
            }
            totalPages = resApartmentList.totalPages;
            // Page 1 replaces the list and becomes the cached first page; later pages are
            // appended.
            if (pageIndex == 1) {
                guessHouseAdapter.setNewData(resApartmentList.getResultList());
                AppPrefs.setHomeSearchByPage(resApartmentList);
            } else {
                guessHouseAdapter.addData((Collection) resApartmentList.getResultList());
            }
            // For example, with totalPages 3, pageIndex goes 1→2→3, and the third response hits
            // loadMoreEnd. A response with totalPages 0 or 1 ends immediately.
            if (pageIndex >= totalPages) {
                guessHouseAdapter.loadMoreEnd();
            } else {
                guessHouseAdapter.loadMoreComplete();
                pageIndex++;
            }
        }
    }

    @Override
    protected void showErrorToast(String tag, String errorCode) {
        super.showErrorToast(tag, errorCode);
        dismissLoading();
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // On a failed list request for any city other than 330100, the list and its cache are
        // cleared, the boutique bar is hidden and the city is dropped from the recent-city list.
        // Failures for 330100 keep the current list.
        if ("recommendList".equals(tag) && cityId != 330100L) {
            scrollToTop();
            AppPrefs.setHomeSearchByPage((SearchHouseEntity) null);
            guessHouseAdapter.getData().clear();
            guessHouseAdapter.notifyDataSetChanged();
            locationNameTextView.setText(cityName);
            boutiqueHouseLayout.setVisibility(View.GONE);
            removeRecentCity();
        }
    }

    @Override
    protected void showRequestError(String tag, String errorCode) {
        // Shows an offline toast only when no network is available. The swipe indicators are
        // cleared for every failed request.
        if (!isNetworkAvailable()) {
            ToastUtils.show(activity.getApplicationContext(), "似乎已断开与互联网的连接");
        }
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        super.showRequestError(tag, errorCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Result code 2 carries the picked city's name and id (0 if the id is absent). Paging and
        // scrollY are reset before reloading, so the toolbar style is recomputed from the top.
        if (resultCode == 2) {
            cityName = data.getStringExtra("cityName");
            cityId = data.getLongExtra("cityId", 0L);
            locationNameTextView.setText(cityName);
            AppPrefs.setNewCity(cityName);
            AppPrefs.setNewCityId(cityId);
            pageIndex = 1;
            pageSize = 20;
            scrollY = 0;
            scrollToTop();
            loadHomeData();
            CityDataManager.getInstance().loadSubwayRoutes(String.valueOf(cityId));
            // The stat library receives the new city id as a string.
            StatInterface.setCityId("" + cityId);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 and reloads both the header and the list.
        pageIndex = 1;
        pageSize = 20;
        loadHomeData();
    }

    @Override
    public void onResume() {
        // The sensor is only started here while the VR layout is visible.
        if (vrLayout != null && vrLayout.getVisibility() == View.VISIBLE) {
            gyroscopeManager.startListening(activity);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stopped whenever it was made, as a VR entrance hidden later leaves it listening.
        if (gyroscopeManager != null) {
            gyroscopeManager.stopListening();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops auto-play and drops the reference, so the next showBanner looks the banner up
        // again inside headerView.
        if (homeBanner != null) {
            homeBanner.stopAutoPlay();
            homeBanner.removeAllViews();
            homeBanner = null;
        }
    }

    /**
     * Keeps the recent cities as two parallel comma-separated strings in prefs, most recent first,
     * with at most 3 entries. Names and ids must stay the same length, because index i is read
     * from both.
     */
    private void saveRecentCities() {
        String hotCityNames = AppPrefs.getHotCityName();
        String[] hotCityName = hotCityNames.split(",");
        String hotCityIds = AppPrefs.getHotCityId();
        String[] hotCityId = hotCityIds.split(",");
        List<String> listName = Arrays.asList(hotCityName);
        List<String> listId = Arrays.asList(hotCityId);
        StringBuilder allCityNames = new StringBuilder();
        StringBuilder allCityIds = new StringBuilder();
        // The current city always goes first; the loops below append the others after it.
        allCityNames.append(cityName);
        allCityNames.append(",");
        allCityIds.append(cityId);
        allCityIds.append(",");
        // With 3 stored entries, a repeat city is moved to the front, and a new city pushes out
        // the third entry. For example, stored "A,B,C" with ids "1,2,3" and current D/4 become
        // "D,A,B," and "4,1,2,".
        if (listName.size() == 3) {
            if (listName.contains(cityName)) {
                for (int i = 0; i < listName.size(); i++) {
                    if (!listName.get(i).equals(cityName)) {
                        allCityNames.append(listName.get(i));
                        allCityNames.append(",");
                        allCityIds.append(listId.get(i));
                        allCityIds.append(",");
                    }
                }
            } else {
                allCityNames.append(listName.get(0));
                allCityNames.append(",");
                allCityNames.append(listName.get(1));
                allCityNames.append(",");
                allCityIds.append(listId.get(0));
                allCityIds.append(",");
                allCityIds.append(listId.get(1));
                allCityIds.append(",");
            }
        } else {
            // With fewer than 3 entries, everything else is kept after the current city, so the
            // list grows by one when the city is new.
            if (listName.contains(cityName)) {
                for (int i = 0; i < listName.size(); i++) {
                    if (!listName.get(i).equals(cityName)) {
                        allCityNames.append(listName.get(i));
                        allCityNames.append(",");
                        allCityIds.append(listId.get(i));
                        allCityIds.append(",");
                    }
                }
            } else {
                for (int i = 0; i < listName.size(); i++) {
                    allCityNames.append(listName.get(i));
                    allCityNames.append(",");
                    allCityIds.append(listId.get(i));
                    allCityIds.append(",");
                }
            }
        }
        // The stored strings end with a comma; String.split drops that trailing empty piece when
        // they are read back.
        AppPrefs.setHotCityName(allCityNames.toString().substring(0, allCityNames.length()));
        AppPrefs.setHotCityId(allCityIds.toString().substring(0, allCityIds.length()));
    }

    /**
     * 从最近城市记录中移除当前城市
     */
    private void removeRecentCity() {
        // Rebuilds both strings without the current cityName; for example, "D,A,B," minus A
        // becomes "D,B,". Ids are dropped by the same index as their names.
        String hotCityNames = AppPrefs.getHotCityName();
        String[] hotCityName = hotCityNames.split(",");
        String hotCityIds = AppPrefs.getHotCityId();
        String[] hotCityId = hotCityIds.split(",");
        List<String> listName = Arrays.asList(hotCityName);
        List<String> listId = Arrays.asList(hotCityId);
        StringBuilder allCityNames = new StringBuilder();
        StringBuilder allCityIds = new StringBuilder();
        if (listName.contains(cityName)) {
            for (int i = 0; i < listName.size(); i++) {
                if (!listName.get(i).equals(cityName)) {
                    allCityNames.append(listName.get(i));
                    allCityNames.append(",");
                    allCityIds.append(listId.get(i));
                    allCityIds.append(",");
                }
            }
        } else {
            for (int i = 0; i < listName.size(); i++) {
                allCityNames.append(listName.get(i));
                allCityNames.append(",");
                allCityIds.append(listId.get(i));
                allCityIds.append(",");
            }
        }
        AppPrefs.setHotCityName(allCityNames.toString().substring(0, allCityNames.length()));
        AppPrefs.setHotCityId(allCityIds.toString().substring(0, allCityIds.length()));
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        // Position 0 is the first header, so this returns to the very top of the header and list.
        homePageRecycle.smoothScrollToPosition(0);
    }

    /**
     * Returns the offset summed in onScrolled, which is reset only when a city is picked.
     */
    public int getScrollY() {
        return scrollY;
    }

    /**
     * 请求 ZhongYou 页面地址并跳转
     */
    private void openZhongYou() {
        // LinkedHashMap keeps the keys in insertion order, so the JSON body is
        // {"v":"1.0","method":"getZhongyouUrl","params":{"customerId":…}}.
        Map<String, Object> requestMap = new LinkedHashMap<>();
        requestMap.put("v", "1.0");
        requestMap.put("method", "getZhongyouUrl");
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("customerId", AppPrefs.getCustomerId());
        requestMap.put("params", params);
        String paramObjString = new Gson().toJson(requestMap);
        // Posted as JSON to the customer API and tagged with this fragment.
        PostRequest request = OkHttpUtils.post(ApiConstants.customerApiUrl)
                .tag(this)
                .upJson(paramObjString);
        request.execute(new HttpCallback<String>() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                ZhongYouEntity entity = new Gson().fromJson(result, ZhongYouEntity.class);
                // Code "0" opens the returned URL in WebJsBridgeActivity, and "2015" opens
                // AuthenNewActivity with isZhongYou set. Any other code leaves the screen
                // unchanged.
                if (TextUtils.equals("0", entity.code)) {
                    Intent intent = new Intent();
                    intent.putExtra("url", entity.data.url);
                    intent.setClass(activity, WebJsBridgeActivity.class);
                    startActivity(intent);
                } else if (TextUtils.equals("2015", entity.code)) {//认证
                    Intent intent = new Intent();
                    intent.putExtra("isZhongYou", true);
                    intent.setClass(activity, AuthenNewActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
