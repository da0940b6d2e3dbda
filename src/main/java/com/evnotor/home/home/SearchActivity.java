/*
 * Screen for searching rental listings by keyword, by a suggested place or category, and by
 * drop-down filters, showing paged results. Typing sends a category request; its result, or its
 * failure, starts a map POI search, and searchPoi merges both into one suggestion list. Choosing a
 * suggestion, a history tag, a hot keyword or the search action sets the filter fields and calls
 * requestHouseList. requestHouseList turns those fields into request parameters, and onDataLoaded
 * shows the result page. The searchState field (0 editing, 1 keyword search, 2 structured search)
 * decides which panels are visible and whether the keyword is sent. Every filter handler resets
 * pageNo to 1 before requesting.
 */
package com.evnotor.home.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnotor.home.R;
import com.evnotor.home.adapter.home.SearchHouseAdapter;
import com.evnotor.home.adapter.home.SearchTypeAdapter;
import com.evnotor.home.app.ApiConstants;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.searchHouse.HistorySearchEntity;
import com.evnotor.home.entity.searchHouse.SearchHotRecommendEntity;
import com.evnotor.home.entity.searchHouse.SearchHouseCategoryEntity;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;
import com.evnotor.home.entity.searchHouse.SearchTypeDetailEntity;
import com.evnotor.home.home.concentrated.ApartmentRoomDetailsActivity;
import com.evnotor.home.home.dispersive.DispersionDetailsActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.ListUtils;
import com.evnotor.home.utils.NumberUtils;
import com.evnotor.home.utils.PoiSearchUtils;
import com.evnotor.home.widget.SimpleTextWatcher;
import com.evnotor.home.widget.commonView.flowlayout.FlowLayout;
import com.evnotor.home.widget.commonView.flowlayout.TagAdapter;
import com.evnotor.home.widget.commonView.flowlayout.TagFlowLayout;
import com.evnotor.home.widget.dropdownmenu.ERegionType;
import com.evnotor.home.widget.dropdownmenu.FilterMoreViewHolder;
import com.evnotor.home.widget.dropdownmenu.FilterRegionViewHolder;
import com.evnotor.home.widget.dropdownmenu.FilterRentViewHolder;
import com.evnotor.home.widget.dropdownmenu.FilterSimpleViewHolder;
import com.talrabex.lib.core.StatInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import online.bellenex.CityPicker.util.ToastUtils;
import online.bellenex.DropDownMenu.DropDownMenu;
import online.bellenex.DropDownMenu.OnDismissListener;
import online.bellenex.EditText.ClearEditText;
import online.bellenex.PhoneUtils;
import online.bellenex.StringUtils;

/**
 * Extends BaseActivity, whose putParam, removeParam and sendRequest calls deliver responses back
 * to onDataLoaded, showRequestError or showErrorToast, keyed by the tag passed to sendRequest.
 */
public class SearchActivity extends BaseActivity {
    @BindView(R.id.search_editText)
    ClearEditText searchEditText;
    @BindView(R.id.rcv_search)
    RecyclerView mRecyclerView;
    @BindView(R.id.hot_search_tips)
    TagFlowLayout hotSearchTips;
    /**
     * Hot keywords from the last keyword-list response; onHotKeywordClick reads tags from here by
     * position, so it must match the adapter's list.
     */
    private ArrayList<String> flow = new ArrayList<>();
    private long cityId;
    /**
     * The next page to request, not the last one loaded: onDataLoaded increments it after each
     * non-final page, and every new search or filter change sets it back to 1.
     */
    private int pageNo = 1;
    /**
     * Kept in sync with the edit box by the text watcher and read when POI suggestions are built,
     * so suggestions are highlighted against the latest text.
     */
    private String keyword = "";
    private SearchHouseAdapter houseListAdapter;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    @BindView(R.id.empDes)
    TextView empDes;
    @BindView(R.id.rightButton)
    TextView rightButton;
    @BindView(R.id.emptySearch)
    RelativeLayout emptySearch;
    @BindView(R.id.rl_key_word)
    RelativeLayout rlKeyWord;
    @BindView(R.id.iv_search_back)
    ImageView ivSearchBack;
    @BindView(R.id.bigText)
    TextView bigText;
    @BindView(R.id.search_tips)
    TagFlowLayout searchTips;
    @BindView(R.id.text_history)
    RelativeLayout textHistory;
    @BindView(R.id.tv_hot_recommend)
    TextView tvHotRecommend;
    @BindView(R.id.ll_search_hot_and_history)
    LinearLayout llSearchHotAndHistory;
    @BindView(R.id.rl_type_search_result)
    RecyclerView rlTypeSearchResult;
    private SearchTypeAdapter searchTypeAdapter;


    /**
     * Request tags that route responses in onDataLoaded; showRequestError and showErrorToast
     * compare against the same "houseCategory" text as a literal.
     */
    private final String houseCategoryTag = "houseCategory";
    private final String keywordListTag = "keywordList";
    /**
     * -1 means "no filter" for these three ints; requestHouseList removes the matching parameter
     * whenever the value is -1.
     */
    private int houseType = -1;
    private int houseRentType = -1;
    private int housingType = -1;
    /**
     * Tab titles in tab order (type, region, rent, more, sort); the index of each title is the tab
     * position used in buildFilterTabs, updateTabTexts and onMenuShown.
     */
    private String[] filterTitles = {"类型", "区域", "租金", "更多", "排序"};
    /**
     * One "type_key" per tab, parallel to filterTitles, so both arrays must keep the same length.
     */
    private int[] filterTabTypes = {4, 4, 4, 4, 4};
    FilterSimpleViewHolder typeFilter;
    private String[] rentOptions = {"不限", "整租", "合租"};
    FilterRentViewHolder rentFilter;
    /**
     * Empty string means "no bound"; onRentFilterChanged stores prices only when they are above 0.
     */
    private String minPrice = "";
    private String maxPrice = "";
    FilterRegionViewHolder regionFilter;
    FilterSimpleViewHolder sortFilter;
    private String[] sortOptions = {"默认排序", "租金从低到高", "租金从高到低", "面积从小到大", "面积从大到小"};
    private String orderBy = "";
    private String sortType = "";
    FilterMoreViewHolder moreFilter;
    /**
     * Selections from the "more" panel: raw labels are kept so the panel can be restored on
     * dismiss, and chamberCounts holds the min/max maps actually sent.
     */
    private List<String> roomAttribute = new ArrayList<String>();
    private List<String> chamberCount = new ArrayList<>();
    private List<String> moreAttribute = new ArrayList<String>();
    private List<Map<String, Integer>> chamberCounts = new ArrayList<>();
    /**
     * Sent as toiletCounts when non-empty; no code in this class adds entries.
     */
    private List<Map<String, Integer>> toiletCounts = new ArrayList<>();

    /**
     * Location filters from three sources: the region panel, a chosen suggestion and a history
     * tag. Longs use -1 and lists use empty for "unset".
     */
    private List<String> subwayStationCodes = new ArrayList<>();
    private ERegionType regionType;
    private List<Object> regionValues = new ArrayList<>();
    private List<Object> zoneValues = new ArrayList<>();
    private long regionId = -1;
    private long zoneId = -1;
    private List<Long> zoneIds = new ArrayList<>();
    private long regionAddressId = -1;
    private long subwayRouteId = -1;
    /**
     * Bounding box for a "nearby" or point search; 0 means unset, because requestHouseList sends
     * each bound only when it is greater than 0.
     */
    private double minLatitude;
    private double maxLatitude;
    private double minLongitude;
    private double maxLongitude;

    /**
     * 0 while editing in the search box, 1 for a free keyword search, 2 for a search built from a
     * suggestion or history category where the keyword is not sent.
     */
    private int searchState = 0;
    /**
     * Saved when the search box is tapped, so the right button can return to the previous state if
     * the user cancels while results are showing.
     */
    private int previousSearchState = 0;

    /**
     * The combined suggestion list, made of server categories first and then POIs, shown by
     * searchTypeAdapter; categoryResults holds only the server part until the POI search finishes.
     */
    private List<SearchTypeDetailEntity> searchTypeResults = new ArrayList<>();
    private List<SearchTypeDetailEntity> categoryResults = new ArrayList<>();

    /**
     * Set when the screen is opened with a "selectType" extra: a tab index that tells onCreate
     * which filter to prefill from selectParams, and that starts a search right away.
     */
    private int selectType = -1;
    private ArrayList<String> selectParams = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // Keeps the keyboard hidden on entry and lets the window resize around it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Intent intent = getIntent();
        // If the extra is present the screen opens straight into results mode, so the hot and
        // history panel and the close button are hidden. Otherwise hot keywords are fetched for
        // the idle panel.
        if (intent != null && intent.hasExtra("selectType")) {
            selectType = intent.getIntExtra("selectType", 99);
            selectParams = intent.getStringArrayListExtra("selectParams");
            llSearchHotAndHistory.setVisibility(View.GONE);
            ivSearchBack.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
        } else {
            llSearchHotAndHistory.setVisibility(View.VISIBLE);
            ivSearchBack.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            loadHotKeywords();
        }
        // Filters are prefilled before initDropDownMenu runs, because buildFilterTabs creates the
        // panels from these fields. For example, houseRentType 2 selects the third type option and
        // minPrice/maxPrice seed the rent panel. Index 1 (region) and 4 (sort) are accepted but
        // prefill nothing.
        if(selectType >=0 && selectType < filterTitles.length){
            switch (selectType){
                case 0:
                    // A value that cannot be parsed falls back to -1, the same as no rent-type
                    // filter.
                    houseRentType = NumberUtils.parseIntOrDefault("" + selectParams.get(0), -1);
                    break;
                case 2:
                    minPrice = selectParams.get(0);
                    maxPrice = selectParams.get(1);
                    break;
                case 3:
                    // The "独栋公寓" option sets houseType 1 and belongs to the "more" attributes; any
                    // other value is treated as a room attribute tag.
                    for (String value : selectParams) {
                        if ("独栋公寓".equals(value)) {
                            houseType = 1;
                            moreAttribute.add(value);
                        } else {
                            roomAttribute.add(value);
                        }
                    }
                    break;
            }
        }
        // loadHistoryTags runs in both modes, so the history panel is filled even though it is
        // hidden in results mode.
        initSearchViews();
        loadHistoryTags();
        initEditText();
        houseListAdapter = new SearchHouseAdapter();
        // Scrolling to the end calls loadMore, which asks for pageNo, already advanced by the last
        // successful response.
        houseListAdapter.setOnLoadMoreListener(() -> loadMore(), mRecyclerView);
        houseListAdapter.setOnItemClickListener((adapter, view, position) -> onHouseItemClick(adapter, view, position));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The empty view is attached to the adapter, so it appears when a first page sets an empty
        // list.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.empty_search_layout, null);
        houseListAdapter.setEmptyView(inflate);
        mRecyclerView.setAdapter(houseListAdapter);
        initDropDownMenu();
        // Only screens opened with a filter search immediately, with the loading indicator shown.
        if(selectType >= 0){
            pageNo = 1;
            setShowLoading(true);
            requestHouseList();
        }
    }

    /**
     * Paging fetch without the loading indicator; requestHouseList reuses every current filter, so
     * only pageNo differs from the previous request.
     */
    private void loadMore() {
        setShowLoading(false);
        requestHouseList();
    }

    /**
     * Items of type 1 open the apartment room screen with the id and its minimum rent as a double;
     * every other type opens the dispersed-house screen with the main id and item id.
     */
    private void onHouseItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<SearchHouseEntity.ResultListBean> datas = adapter.getData();
        SearchHouseEntity.ResultListBean bean = datas.get(position);
        if (bean.getType() == 1) {
            ApartmentRoomDetailsActivity.start(mContext, bean.getId(), NumberUtils.toDouble(bean.getMinRentPrice()));
        } else {
            DispersionDetailsActivity.start(mContext, bean.getMainId(), bean.getId());
        }
    }

    /**
     * Sets up pull-to-refresh, the suggestion list and the text watcher that drives category and
     * POI suggestions as the user types.
     */
    private void initSearchViews() {
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(255, 140, 7));
        mSwipeRefreshLayout.setOnRefreshListener(() -> onRefresh());

        rlTypeSearchResult.setLayoutManager(new LinearLayoutManager(this));
        searchTypeAdapter = new SearchTypeAdapter();
        rlTypeSearchResult.setAdapter(searchTypeAdapter);
        searchTypeAdapter.setOnItemClickListener((adapter, view, position) -> onSearchTypeItemClick(adapter, view, position));
        // Runs on every text change, including setText calls made by the click handlers, so a
        // programmatic change also sends a category request.
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                keyword = s.toString();
                if (keyword.length() > 0) {
                    // When searchState is above 0, the text was put in by a selection (suggestion,
                    // history or hot keyword) rather than typed, so suggestions stay hidden and
                    // the hot and history panel is shown instead.
                    if (searchState > 0) {
                        llSearchHotAndHistory.setVisibility(View.VISIBLE);
                        rlTypeSearchResult.setVisibility(View.GONE);
                    } else {
                        llSearchHotAndHistory.setVisibility(View.GONE);
                        rlTypeSearchResult.setVisibility(View.VISIBLE);
                    }

                    // Closes any open filter panel so it does not cover the suggestion list.
                    if (dropDownMenu.isShowing()) {
                        dropDownMenu.closeMenu();
                    }
                    searchHouseCategory(keyword);
                } else {
                    // Clearing the box returns to the idle panel only outside a structured search.
                    // In state 2, for example when onMenuShown empties the text, the result view
                    // is left as it is.
                    if (searchState < 2) {
                        llSearchHotAndHistory.setVisibility(View.VISIBLE);
                        rlTypeSearchResult.setVisibility(View.GONE);
                        ivSearchBack.setVisibility(View.GONE);
                        rightButton.setVisibility(View.VISIBLE);
                        searchTips.removeAllViews();
                        loadHistoryTags();
                    }
                }
            }
        });
    }

    /**
     * Pull-to-refresh restarts at page 1 with the current filters and keyword, relying on the
     * refresh spinner instead of the loading indicator.
     */
    private void onRefresh() {
        pageNo = 1;
        setShowLoading(false);
        requestHouseList();
    }

    /**
     * Turns a chosen suggestion into a structured search. resetFilters runs first because it also
     * sets searchState to 0, and the switch then sets state 2 plus the one filter that matches the
     * category type.
     */
    private void onSearchTypeItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchTypeDetailEntity data = (SearchTypeDetailEntity) adapter.getItem(position);
        resetFilters();
        double longitude = 0.0;
        double latitude = 0.0;
        String name = null;
        if (data != null) {
            name = data.getCategoryName();
            // Types 1 to 4 carry a server id in bizId, parsed to a long for region, zone and
            // address or kept as a string station code. Type 5 is a POI built by searchPoi.
            searchState = 2;
            switch (data.getCategoryType()) {
                case 1:
                    this.regionId = NumberUtils.toLong(data.getBizId());
                    break;
                case 2:
                    subwayStationCodes.add(data.getBizId());
                    break;
                case 3:
                    this.zoneId = NumberUtils.toLong(data.getBizId());
                    break;
                case 4:
                    this.regionAddressId = NumberUtils.toLong(data.getBizId());
                    break;
                case 5:
                    longitude = data.getLongitude();
                    latitude = data.getLatitude();
                    // A POI becomes a fixed box around its point, and its POI name replaces the
                    // category name for history and the edit box.
                    setLocationBounds(longitude, latitude);
                    name = data.getPoiName();
                    break;
                // An unknown category type falls back to a keyword search, so requestHouseList
                // sends the text as a keyword.
                default:
                    searchState = 1;
                    break;

            }

            // History keeps the type, id and coordinates, so onHistoryTagClick can replay the same
            // filter later; coordinates are 0 except for POIs.
            AppPrefs.addHistorySearch(name, data.getCategoryType(), data.getBizId(), latitude, longitude);
            // setText runs while searchState is already 2, so the watcher shows the hot and
            // history panel instead of suggestions; onDataLoaded hides it when results arrive.
            searchEditText.setText(name);
            requestHouseList();
        }
    }

    /**
     * Appends POIs matching the keyword to the server categories collected in categoryResults. The
     * whole list is rebuilt each time, so the latest response replaces older suggestions.
     */
    private void searchPoi(String keyword) {
        PoiSearchUtils.search(this, keyword, 0, 6, new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }

            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // Categories go in first, so they appear above the POIs in the list.
                searchTypeResults.clear();
                searchTypeResults.addAll(categoryResults);

                if (poiResult != null) {
                    List<PoiItem> items = poiResult.getPois();
                    if (!ListUtils.isEmpty(items)) {
                        for (PoiItem item : items) {
                            SearchTypeDetailEntity entity = new SearchTypeDetailEntity();
                            entity.setProvince(item.getProvinceName());
                            entity.setCity(item.getCityName());
                            entity.setDistrict(item.getAdName());
                            entity.setPoiName(item.getTitle());
                            entity.setAddress(item.getSnippet());
                            // POI suggestions are given category type 5 and bizId "0", which
                            // onSearchTypeItemClick and history use to search by coordinates
                            // instead of an id.
                            entity.setCategoryType(5);
                            entity.setBizId("0");

                            // With no point, the coordinates stay at their defaults, and any bound
                            // setLocationBounds builds from values at or below 0.031155 in
                            // magnitude stays unsent.
                            LatLonPoint latLonPoint = item.getLatLonPoint();
                            if (latLonPoint != null) {
                                entity.setLatitude(latLonPoint.getLatitude());
                                entity.setLongitude(latLonPoint.getLongitude());
                            }
                            searchTypeResults.add(entity);
                        }
                        // The adapter gets the activity's current keyword, not the parameter, so
                        // the highlight follows the latest text.
                        searchTypeAdapter.setDataAndKeyword(searchTypeResults, SearchActivity.this.keyword);
                    } else {
                        // With no POIs and no categories, the suggestion list is hidden. The idle
                        // panel is shown only in editing state 0.
                        if (searchTypeResults.size() == 0) {
                            llSearchHotAndHistory.setVisibility(searchState > 0 ? View.GONE : View.VISIBLE);
                            rlTypeSearchResult.setVisibility(View.GONE);
                        } else {
                            searchTypeAdapter.setDataAndKeyword(searchTypeResults, SearchActivity.this.keyword);
                        }
                    }
                } else if (searchTypeResults.size() == 0) {
                    llSearchHotAndHistory.setVisibility(searchState > 0 ? View.GONE : View.VISIBLE);
                    rlTypeSearchResult.setVisibility(View.GONE);
                } else {
                    searchTypeAdapter.setDataAndKeyword(searchTypeResults, SearchActivity.this.keyword);
                }
            }
        });
    }

    /**
     * Wires the keyboard search action and taps on the box; emoji input is turned off.
     */
    private void initEditText() {
        searchEditText.setDisableEmoji(true);
        searchEditText.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
        searchEditText.setOnClickListener(v -> onSearchBoxClick(v));
    }

    /**
     * Only the IME search action is consumed; returning false lets other editor actions keep their
     * default handling.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchState = 1;
            performSearch();
            return true;
        }
        return false;
    }

    /**
     * A tap re-enters editing mode: the state before the tap is saved for the right button, and
     * the box is made focusable again because results mode turns focus off.
     */
    private void onSearchBoxClick(View v) {
        previousSearchState = searchState;
        searchState = 0;
        setSearchFocusable(true);
        searchEditText.requestFocus();
        showKeyboard(searchEditText);
        ivSearchBack.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        // With text present, existing suggestions are shown again if there are any. Otherwise the
        // history panel is rebuilt, so an entry added during the last search appears.
        if (searchEditText.getText().toString().trim().length() > 0) {
            rlTypeSearchResult.setVisibility(searchTypeResults.size() == 0 ? View.GONE : View.VISIBLE);
            if (searchTypeResults.size() == 0) {
                llSearchHotAndHistory.setVisibility(View.VISIBLE);
                searchTips.removeAllViews();
                loadHistoryTags();
            } else {
                llSearchHotAndHistory.setVisibility(View.GONE);
            }
        } else {
            rlTypeSearchResult.setVisibility(View.GONE);
            llSearchHotAndHistory.setVisibility(View.VISIBLE);
            searchTips.removeAllViews();
            loadHistoryTags();
        }
    }

    /**
     * Rebuilds the history tags from AppPrefs each time; with no entries, both the heading and the
     * tag area are hidden.
     */
    private void loadHistoryTags() {
        if (AppPrefs.getHistorySearchList().size() > 0) {
            textHistory.setVisibility(View.VISIBLE);
            searchTips.setVisibility(View.VISIBLE);
            // The adapter and onHistoryTagClick both read AppPrefs.getHistorySearchList by
            // position, so tag index and list index line up only while history is unchanged
            // between building and clicking.
            searchTips.setAdapter(new TagAdapter<HistorySearchEntity>(AppPrefs.getHistorySearchList()) {
                @Override
                public View getView(FlowLayout parent, final int position, HistorySearchEntity histroy) {
                    LinearLayout inflate = (LinearLayout) View.inflate(mContext, R.layout.item_history_search, null);
                    TextView name = (TextView) inflate.findViewById(R.id.tv_search_key);
                    TextView type = (TextView) inflate.findViewById(R.id.tv_search_type_name);
                    type.setVisibility(View.VISIBLE);
                    name.setText(histroy.getKey());
                    // Type labels mirror the category types in onSearchTypeItemClick; type 0, used
                    // for plain keywords, shows no label.
                    switch (histroy.getType()) {
                        case 1:
                            type.setText("区域");
                            break;
                        case 2:
                            type.setText("地铁站");
                            break;
                        case 3:
                            type.setText("商圈");
                            break;
                        case 4:
                            type.setText("小区");
                            break;
                        case 5:
                            type.setText("位置");
                            break;
                        default:
                            type.setVisibility(View.GONE);
                            break;
                    }
                    return inflate;
                }
            });
            // The listener returns true to mark the click as handled.
            searchTips.setOnTagClickListener((view, position, parent) -> onHistoryTagClick(view, position, parent));

        } else {
            textHistory.setVisibility(View.GONE);
            searchTips.setVisibility(View.GONE);
        }
    }

    /**
     * Replays a stored history entry using the same type-to-filter mapping as
     * onSearchTypeItemClick.
     */
    private boolean onHistoryTagClick(View view, int position, FlowLayout parent) {
        HistorySearchEntity entity = AppPrefs.getHistorySearchList().get(position);
        searchEditText.setText(entity.getKey());
        searchEditText.setSelection(searchEditText.getText().length());
        // resetFilters clears searchState to 0, so state 2 is set after it; setText above still
        // runs with the previous state in the text watcher.
        resetFilters();
        searchState = 2;
        switch (entity.getType()) {
            case 1:
                regionId = NumberUtils.toLong(entity.getId());
                break;
            case 2:
                subwayStationCodes.add(entity.getId());
                break;
            case 3:
                zoneId = NumberUtils.toLong(entity.getId());
                break;
            case 4:
                regionAddressId = NumberUtils.toLong(entity.getId());
                break;
            case 5:
                double longtitude = entity.getLongitude();
                double latitude = entity.getLatitude();
                setLocationBounds(longtitude, latitude);
                break;
            // Type 0 plain-keyword entries land here and become a keyword search on the restored
            // text.
            default:
                searchState = 1;
                break;

        }
        requestHouseList();
        return true;
    }

    /**
     * Results mode turns focus off so the box acts as a tappable header; onSearchBoxClick turns it
     * back on.
     */
    private void setSearchFocusable(boolean focusable) {
        searchEditText.setFocusable(focusable);
        searchEditText.setFocusableInTouchMode(focusable);
    }

    /**
     * Builds a fixed box around a point: half-height 0.026982 degrees of latitude and half-width
     * 0.031155 degrees of longitude. For example latitude 30.0 gives 29.973018 to 30.026982.
     */
    private void setLocationBounds(double longtitude, double latitude) {
        minLatitude = latitude - 0.026982;
        maxLatitude = latitude + 0.026982;
        minLongitude = longtitude - 0.031155000000000002;
        maxLongitude = longtitude + 0.031155000000000002;
    }

    /**
     * Search starts a keyword search. The right button cancels editing or closes the screen. Clear
     * history empties stored history, and the back arrow closes the screen.
     */
    @OnClick({R.id.search_button, R.id.rightButton, R.id.clear_history, R.id.iv_search_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button:
                searchState = 1;
                performSearch();
                break;
            // A visible drop-down menu means results have been shown, so cancel returns to them
            // and to the state saved in onSearchBoxClick instead of leaving.
            case R.id.rightButton:
                hideKeyboard();
                if (dropDownMenu.getVisibility() == View.VISIBLE) {
                    rlTypeSearchResult.setVisibility(View.GONE);
                    llSearchHotAndHistory.setVisibility(View.GONE);
                    ivSearchBack.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.GONE);
                    setSearchFocusable(false);
                    searchState = previousSearchState;
                } else {
                    finish();
                }
                break;
            // After clearing, loadHistoryTags hides the empty history section while the panel that
            // holds hot keywords stays visible.
            case R.id.clear_history:
                AppPrefs.clearHistorySearch();
                loadHistoryTags();
                llSearchHotAndHistory.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_search_back:
                hideKeyboard();
                finish();
                break;
        }
    }

    /**
     * Requests hot keywords for the current city; the -1 "no city" value is replaced with a fixed
     * city id.
     */
    private void loadHotKeywords() {
        cityId = AppPrefs.getNewCityId();
        if (cityId == -1) {
            cityId = 330100L;
        }
        putParam("cityId", cityId);
        sendRequest(keywordListTag, "/api/market", "3.5", SearchHotRecommendEntity.class);
    }

    /**
     * Per-keystroke category lookup. Both suggestion lists are cleared first, so a slow older
     * response cannot mix with the new one in searchPoi.
     */
    private void searchHouseCategory(String keyword) {
        searchTypeResults.clear();
        categoryResults.clear();
        showLoading = false;
        cityId = AppPrefs.getNewCityId();
        putParam("keyword", keyword);
        putParam("cityId", cityId);
        sendRequest(houseCategoryTag, "/api/search", "1.0", SearchHouseCategoryEntity.class);
    }

    /**
     * A typed search is refused with a toast when the trimmed text is empty or contains characters
     * that PhoneUtils.containsSpecialChars rejects.
     */
    private void performSearch() {
        if (TextUtils.isEmpty(searchEditText.getNonSeparatorText().trim())) {
            ToastUtils.show(getApplicationContext(), "请输入搜索内容");
            return;
        }
        if (PhoneUtils.containsSpecialChars(searchEditText.getNonSeparatorText().trim())) {
            ToastUtils.show(getApplicationContext(), "输入内容包含特殊字符");
            return;
        }
        // A new keyword search drops every filter. The state is set to 1 after resetFilters,
        // because resetFilters sets it to 0.
        resetFilters();
        searchState = 1;
        requestHouseList();
        // Saved as a type 0 entry with id "0" and zero coordinates, so replaying it becomes a
        // keyword search.
        AppPrefs.addHistorySearch(searchEditText.getNonSeparatorText().trim(), 0, "0", 0, 0);
        searchTips.removeAllViews();

    }

    /**
     * Builds the listing request from the current fields. Each optional filter is either put or
     * removed, so the request carries only the filters now set.
     */
    private void requestHouseList() {
        cityId = AppPrefs.getNewCityId();
        // A structured search (state 2) relies on its id or bounds filter, so the displayed
        // category name is not sent as a keyword.
        if(searchState != 2) {
            putParam("keyword", searchEditText.getNonSeparatorText().trim());
        }else {
            removeParam("keyword");
        }
        putParam("cityId", cityId);
        // Fixed values: fullRentType 1 and a page size of 10, so one page holds at most 10
        // listings.
        putParam("fullRentType", 1);
        putParam("pageNo", pageNo);
        putParam("pageSize", 10);
        putParam("orderBy", orderBy);
        putParam("sortType", sortType);
        // Each -1 or empty value removes its parameter, for example houseType -1 removes "type".
        if (houseType != -1) {
            putParam("type", houseType);
        } else {
            removeParam("type");
        }
        if (!StringUtils.isEmpty(minPrice)) {
            putParam("minPrice", minPrice);
        } else {
            removeParam("minPrice");
        }
        if (!StringUtils.isEmpty(maxPrice)) {
            putParam("maxPrice", maxPrice);
        } else {
            removeParam("maxPrice");
        }
        if (chamberCounts.size() > 0) {
            putParam("chamberCounts", chamberCounts);
        } else {
            removeParam("chamberCounts");
        }

        if (toiletCounts.size() > 0) {
            putParam("toiletCounts", toiletCounts);
        } else {
            removeParam("toiletCounts");
        }

        if (houseRentType != -1) {
            putParam("houseRentType", houseRentType);
        } else {
            removeParam("houseRentType");
        }

        if (housingType != -1) {
            putParam("housingType", housingType);
        } else {
            removeParam("housingType");
        }


        if (regionId != -1)
            putParam("regionId", regionId);
        else
            removeParam("regionId");

        if (zoneId != -1)
            putParam("zoneId", zoneId);
        else
            removeParam("zoneId");

        if (zoneIds.size() > 0)
            putParam("zoneIds", zoneIds);
        else
            removeParam("zoneIds");


        if (regionAddressId != -1)
            putParam("regionAddressId", regionAddressId);
        else
            removeParam("regionAddressId");



        if (subwayRouteId != -1)
            putParam("subwayRouteId", subwayRouteId);
        else
            removeParam("subwayRouteId");
        if (subwayStationCodes.size() > 0)
            putParam("subwayStationCodes", subwayStationCodes);
        else
            removeParam("subwayStationCodes");

        // Bounds are sent only when positive, so a 0 left by resetFilters or a cleared region
        // panel removes them.
        if (minLongitude > 0)
            putParam("minGaodeLongitude", minLongitude);
        else
            removeParam("minGaodeLongitude");

        if (maxLongitude > 0)
            putParam("maxGaodeLongitude", maxLongitude);
        else
            removeParam("maxGaodeLongitude");

        if (minLatitude > 0)
            putParam("minGaodeLatitude", minLatitude);
        else
            removeParam("minGaodeLatitude");
        if (maxLatitude > 0)
            putParam("maxGaodeLatitude", maxLatitude);
        else
            removeParam("maxGaodeLatitude");


        // The raw "more" labels, other than the apartment option, are sent as room attribute tags.
        if (roomAttribute.size() > 0)
            putParam("roomAttributeTags", roomAttribute);
        else
            removeParam("roomAttributeTags");
        // The response is routed back by the searchByPagePath tag to onDataLoaded or one of the
        // error handlers.
        sendRequest(ApiConstants.searchByPagePath, "/api/search", "1.0",
                SearchHouseEntity.class);
    }

    /**
     * Handles all three request kinds by tag; a list response always switches the screen into
     * results mode, even if its data is null.
     */
    @Override
    protected <T> void onDataLoaded(String requestTag, T t) {
        super.onDataLoaded(requestTag, t);
        // Results mode hides both suggestion panels and the empty view, shows the list and filter
        // bar, and turns off box focus and the keyboard.
        if (requestTag.equals(ApiConstants.searchByPagePath)) {

            llSearchHotAndHistory.setVisibility(View.GONE);
            rlTypeSearchResult.setVisibility(View.GONE);
            emptySearch.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            ivSearchBack.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            dropDownMenu.setVisibility(View.VISIBLE);
            setSearchFocusable(false);
            hideKeyboard();
            mSwipeRefreshLayout.setRefreshing(false);
            SearchHouseEntity data = (SearchHouseEntity) t;
            // With null data or a null list, the adapter and pageNo are left unchanged.
            if (data != null && data.getResultList() != null) {
                int totalPages = data.totalPages;
                // Page 1 replaces the list, later pages append. Example: totalPages 3 and pageNo 1
                // sets the list and moves pageNo to 2; page 3 then ends loading and pageNo stays
                // 3.
                if (pageNo == 1) {
                    houseListAdapter.setNewData(data.getResultList());
                } else {
                    houseListAdapter.addData(data.getResultList());
                }
                if (pageNo >= totalPages) {
                    houseListAdapter.loadMoreEnd();
                } else {
                    houseListAdapter.loadMoreComplete();
                    pageNo++;
                }
            }
        }
        else if (requestTag.equals(keywordListTag)) {
            // Hot keywords are copied into flow so that tag positions can be mapped back to text
            // on click; an empty or missing list hides the section.
            SearchHotRecommendEntity mRecommendEntity = (SearchHotRecommendEntity) t;
            if (mRecommendEntity != null && mRecommendEntity.keywords != null && mRecommendEntity.keywords.size() > 0) {
                flow.clear();
                flow.addAll(mRecommendEntity.keywords);
                tvHotRecommend.setVisibility(View.VISIBLE);
                hotSearchTips.setVisibility(View.VISIBLE);
                hotSearchTips.setAdapter(new TagAdapter<String>(flow) {
                    @Override
                    public View getView(FlowLayout parent, final int position, String flow) {
                        LinearLayout inflate = (LinearLayout) View.inflate(mContext, R.layout.item_history_search, null);
                        TextView name = (TextView) inflate.findViewById(R.id.tv_search_key);
                        name.setText(flow);
                        return inflate;
                    }
                });
                hotSearchTips.setOnTagClickListener((view, position, parent) -> onHotKeywordClick(view, position, parent));
            } else {
                tvHotRecommend.setVisibility(View.GONE);
                hotSearchTips.setVisibility(View.GONE);
            }
        }

        else if (requestTag.equals(houseCategoryTag)) {
            // Categories are stored only for searchPoi to merge; the POI search runs even when the
            // category list is missing.
            SearchHouseCategoryEntity houseCategoryEntity = (SearchHouseCategoryEntity) t;
            if (houseCategoryEntity != null && houseCategoryEntity.getCategoryList() != null) {
                categoryResults.clear();
                categoryResults.addAll(houseCategoryEntity.getCategoryList());
            }
            // The POI search uses the keyword field as it is now, which may have changed since the
            // category request was sent.
            searchPoi(keyword);
        }


    }

    /**
     * Starts a keyword search for a hot tag and saves it to history as type 0, like performSearch
     * but without its input checks.
     */
    private boolean onHotKeywordClick(View view, int position, FlowLayout parent) {
        searchState = 1;
        searchEditText.setText(flow.get(position));
        searchEditText.setSelection(searchEditText.getText().length());
        // resetFilters puts searchState back to 0, so the assignment after it is the one
        // requestHouseList sees.
        resetFilters();
        searchState = 1;
        requestHouseList();
        AppPrefs.addHistorySearch(flow.get(position), 0, "0", 0, 0);
        searchTips.removeAllViews();
        return true;
    }


    /**
     * A failed list request stops refresh and paging. Only a failure on the first page (pageNo
     * below 2) replaces the list with the empty state.
     */
    @Override
    protected void showRequestError(String requestTag, String responseDescription) {
        super.showRequestError(requestTag, responseDescription);
        if (ApiConstants.searchByPagePath.equals(requestTag)) {
            setSearchFocusable(false);
            hideKeyboard();
            mSwipeRefreshLayout.setRefreshing(false);
            houseListAdapter.loadMoreEnd();
            // pageNo only moves past 1 after a successful non-final page, so values of 2 or more
            // mean earlier pages are still on screen.
            if (pageNo < 2) {
                showEmptyState();
            }
        } else if ("houseCategory".equals(requestTag)) {
            // A failed category lookup still runs the POI search, so suggestions can come from
            // POIs alone.
            searchPoi(keyword);
        }
    }


    /**
     * Unlike showRequestError, this path shows the empty state whatever page was being loaded,
     * along with a network error toast.
     */
    @Override
    protected void showErrorToast(String requestTag, String requestDescription) {
        super.showErrorToast(requestTag, requestDescription);
        if (ApiConstants.searchByPagePath.equals(requestTag)) {
            setSearchFocusable(false);
            hideKeyboard();
            houseListAdapter.loadMoreEnd();
            ToastUtils.show(getApplicationContext(), "网络错误");
            showEmptyState();
        } else if ("houseCategory".equals(requestTag)) {
            searchPoi(keyword);
        }
    }

    /**
     * Keeps the filter bar visible and shows the "try other filters" message, so the user can
     * change filters from the empty state.
     */
    private void showEmptyState() {
        dropDownMenu.setVisibility(View.VISIBLE);
        llSearchHotAndHistory.setVisibility(View.GONE);
        rlTypeSearchResult.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        ivSearchBack.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        bigText.setVisibility(View.VISIBLE);
        empDes.setText("更换筛选条件试试吧");
        emptySearch.setVisibility(View.VISIBLE);
        houseListAdapter.loadMoreEnd();
    }

    /**
     * Builds the five tabs from buildFilterTabs, and on each dismiss pushes the applied values
     * back into the panels, so unapplied edits in a closed panel are not kept.
     */
    private void initDropDownMenu() {
        dropDownMenu.setDropDownMenu(Arrays.asList(filterTitles), buildFilterTabs());
        dropDownMenu.setOnShowListener((menu, position) -> onMenuShown(menu, position));
        dropDownMenu.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DropDownMenu menu, int position) {
                rentFilter.setPriceRange(NumberUtils.toDouble(minPrice), NumberUtils.toDouble(maxPrice));
                if (moreFilter != null) {
                    moreFilter.setSelected(roomAttribute, chamberCount, moreAttribute);
                }
                if (regionFilter != null) {
                    regionFilter.restoreSelection(regionType, regionValues, zoneValues);

                }
                updateTabTexts();

            }
        });
        updateTabTexts();
    }

    /**
     * Opening the region tab (position 1) during a structured search clears the text and all
     * filters, so the region panel starts without the location filter set by the suggestion.
     */
    private void onMenuShown(DropDownMenu menu, int position) {
        if (position == 1 && searchState == 2) {
            searchEditText.setText("");
            resetFilters();
        }
    }

    /**
     * Marks tabs 0 to 3 as selected when their panel has a choice; the sort tab at index 4 is
     * never changed here.
     */
    private void updateTabTexts() {
        if (typeFilter != null && typeFilter.hasAnyItem()) {
            dropDownMenu.setTabText(0, filterTitles[0]);
        } else {
            dropDownMenu.setTabTextUnSelect(0, filterTitles[0]);
        }
        if (regionFilter != null && regionFilter.hasSelection()) {
            dropDownMenu.setTabText(1, filterTitles[1]);
        } else {
            dropDownMenu.setTabTextUnSelect(1, filterTitles[1]);
        }
        if (rentFilter != null && rentFilter.hasPriceFilter()) {
            dropDownMenu.setTabText(2, filterTitles[2]);
        } else {
            dropDownMenu.setTabTextUnSelect(2, filterTitles[2]);
        }
        if (moreFilter != null && moreFilter.hasSelection()) {
            dropDownMenu.setTabText(3, filterTitles[3]);
        } else {
            dropDownMenu.setTabTextUnSelect(3, filterTitles[3]);
        }

    }

    /**
     * Returns one map per tab with "type_key" from filterTabTypes and "type_value" holding the
     * panel view. Panels are created only once and reused if this runs again.
     */
    private List<HashMap<String, Object>> buildFilterTabs() {
        List<HashMap<String, Object>> linkedList = new ArrayList<>();

        for (int i = 0; i < filterTitles.length; i++) {
            HashMap<String, Object> hashMap = new HashMap<>(2);
            hashMap.put("type_key", filterTabTypes[i]);
            switch (i) {
                case 0:
                    if (typeFilter == null) {
                        typeFilter = new FilterSimpleViewHolder(mContext, rentOptions);
                        typeFilter.setOnFilterSimpleClickListener((view, selected) -> onTypeFilterChanged(view, selected));
                    }
                    // Shows the prefilled rent type: 1 and 2 select the matching option, and -1 or
                    // any other value selects option 0, "不限".
                    if (houseRentType == 1) {
                        typeFilter.selectPosition(1);
                    } else if (houseRentType == 2) {
                        typeFilter.selectPosition(2);
                    } else {
                        typeFilter.selectPosition(0);
                    }
                    hashMap.put("type_value", typeFilter.rootView);
                    break;

                case 1:
                    if (regionFilter == null) {
                        regionFilter = new FilterRegionViewHolder(mContext);
                        regionFilter.setListener((view, region, values, zoneValues) -> onRegionFilterChanged(view, region, values, zoneValues));
                    }

                    hashMap.put("type_value", regionFilter.rootView);
                    break;
                case 2:
                    if (rentFilter == null) {
                        rentFilter = new FilterRentViewHolder(mContext);
                        rentFilter.setPriceRange(NumberUtils.toDouble(minPrice), NumberUtils.toDouble(maxPrice));
                        rentFilter.setListener((view, minRent, maxRent) -> onRentFilterChanged(view, minRent, maxRent));
                    }
                    hashMap.put("type_value", rentFilter.rootView);
                    break;
                case 3:
                    if (moreFilter == null) {
                        moreFilter = new FilterMoreViewHolder(mContext);
                        moreFilter.setSelected(roomAttribute, chamberCount, moreAttribute);
                        moreFilter.setOnFilterMoreClickListener((view, r, n, o) -> onMoreFilterChanged(view, r, n, o));
                    }
                    hashMap.put("type_value", moreFilter.rootView);
                    break;
                case 4:
                    if (sortFilter == null) {
                        sortFilter = new FilterSimpleViewHolder(mContext, sortOptions);
                        sortFilter.setOnFilterSimpleClickListener((view, selected) -> onSortChanged(view, selected));
                    }
                    hashMap.put("type_value", sortFilter.rootView);
                    break;
            }

            linkedList.add(hashMap);
        }
        return linkedList;
    }

    /**
     * Option index 1 or 2 becomes houseRentType directly. Option 0 clears both houseRentType and
     * houseType, which also drops a type set from the "more" panel.
     */
    private void onTypeFilterChanged(View view, int houseRentType) {
        switch (houseRentType) {
            case 1:
                this.houseRentType = 1;
                break;
            case 2:
                this.houseRentType = 2;
                break;
            default:
                this.houseType = -1;
                this.houseRentType = -1;
                break;
        }
        dropDownMenu.closeMenu();
        pageNo = 1;
        setShowLoading(true);
        requestHouseList();
        HashMap<String, Object> objectObjectHashMap = new HashMap<>(16);
        objectObjectHashMap.put("type", houseType);
        objectObjectHashMap.put("houseRentType", this.houseRentType);
        StatInterface.onEvent("TypeClick", objectObjectHashMap);
    }

    /**
     * Applies the region panel. All region-derived filters are cleared first, so switching between
     * region, subway and nearby modes leaves only the new one set.
     */
    private void onRegionFilterChanged(View view, ERegionType region, List values, List zones) {
        regionId = -1;
        subwayRouteId = -1;
        maxLatitude = 0;
        minLatitude = 0;
        minLongitude = 0;
        maxLongitude = 0;

        // The raw selection is kept so the dismiss listener can restore the panel to it.
        regionType = region;
        regionValues.clear();
        regionValues.addAll(values);
        zoneValues.clear();
        zoneValues.addAll(zones);
        if (!ListUtils.isEmpty(values)) {
            switch (region) {
                case REGION:
                    regionId = (long) values.get(0);
                    break;
                case SUB_WAY:
                    subwayRouteId = (long) values.get(0);
                    break;
                case AROUND:
                    // The first value is the radius step, and it must be a Long. Each step widens
                    // the box by 0.008994 degrees of latitude and 0.010385 of longitude; for
                    // example step 2 at latitude 30.0 gives 29.982012 to 30.017988. A step of 0 or
                    // less sets no bounds.
                    long scale = (long) values.get(0);
                    if (scale > 0) {
                        double latitude;
                        double longitude;
                        longitude = AppPrefs.getLongitude();
                        latitude = AppPrefs.getLatitude();
                        // The current position is used unless either coordinate is at or below 0,
                        // in which case the saved selected position is used.
                        if (longitude <= 0 || latitude <= 0) {
                            longitude = AppPrefs.getSelectLongitude();
                            latitude = AppPrefs.getSelectLatitude();
                        }

                        // The selected radius scales fixed degree offsets around the current position
                        double shortDistance = scale;
                        minLatitude = latitude - (shortDistance * 0.008994);
                        maxLatitude = latitude + (shortDistance * 0.008994);
                        minLongitude = longitude - (shortDistance * 0.010385);
                        maxLongitude = longitude + (shortDistance * 0.010385);
                    }
                    break;
                default:
                    break;
            }
        }

        // Secondary values are zone ids (as Longs) in region mode and station codes (as Strings)
        // in subway mode; other modes ignore them.
        zoneIds.clear();
        subwayStationCodes.clear();
        if (!ListUtils.isEmpty(zones)) {
            switch (region) {
                case REGION:
                    for (Object object : zones) {
                        zoneIds.add((long) object);
                    }
                    break;
                case SUB_WAY:
                    for (Object object : zones) {
                        subwayStationCodes.add((String) object);
                    }
                    break;
                default:
                    break;
            }
        }

        // The request is sent before the menu closes; closing it triggers the dismiss listener,
        // which redraws the tabs from the new values.
        pageNo = 1;
        setShowLoading(true);
        requestHouseList();
        dropDownMenu.closeMenu();

        HashMap<String, Object> objectObjectHashMap = new HashMap<>(16);
        objectObjectHashMap.put("regionId", regionId);
        objectObjectHashMap.put("zoneIds", zoneIds);
        objectObjectHashMap.put("subwayRouteId", subwayRouteId);
        objectObjectHashMap.put("subwayStationCodes", subwayStationCodes);
        StatInterface.onEvent("AreaClick", objectObjectHashMap);
    }

    /**
     * Non-positive rents become empty strings, so requestHouseList removes that bound; for example
     * 0 and 3000 sends only a maxPrice of "3000.0".
     */
    private void onRentFilterChanged(View view, double minRent, double maxRent) {
        // String.valueOf on a double always adds a decimal part, such as "1500.0".
        minPrice = minRent > 0 ? String.valueOf(minRent) : "";
        maxPrice = maxRent > 0 ? String.valueOf(maxRent) : "";
        dropDownMenu.closeMenu();
        pageNo = 1;
        setShowLoading(true);
        requestHouseList();
        HashMap<String, Object> objectObjectHashMap = new HashMap<>(16);
        objectObjectHashMap.put("minPrice", minRent);
        objectObjectHashMap.put("maxPrice", maxRent);
        StatInterface.onEvent("RentClick", objectObjectHashMap);
    }

    /**
     * r holds room attribute labels, n holds room-count labels and o holds building-type labels,
     * all Strings; they are stored raw for restoring the panel and turned into request values.
     */
    private void onMoreFilterChanged(View view, List r, List n, List o) {
        roomAttribute.clear();
        roomAttribute.addAll(r);
        chamberCount.clear();
        chamberCount.addAll(n);

        chamberCounts.clear();
        // Each room-count label becomes a min/max map. "四室及以上" has max null to leave it
        // open-ended, and an unknown label yields min 0 and max 0.
        for (int index = 0; index < n.size(); ++index) {
            Integer min = 0;
            Integer max = 0;
            switch ((String) n.get(index)) {
                case "一室":
                    min = 1;
                    max = min;
                    break;
                case "二室":
                    min = 2;
                    max = min;
                    break;
                case "三室":
                    min = 3;
                    max = min;
                    break;
                // A null max is stored as a map value, so the request gets an entry with no upper
                // limit.
                case "四室及以上":
                    min = 4;
                    max = null;
                    break;
            }
            Map<String, Integer> count = new HashMap<String, Integer>(2);
            count.put("min", min);
            count.put("max", max);
            chamberCounts.add(count);
        }
        moreAttribute.clear();
        moreAttribute.addAll(o);
        // houseType is set only when exactly one building type is chosen. With none or both
        // selected it stays -1, so no type filter is sent.
        houseType = -1;

        if (ListUtils.size(o) == 1) {
            switch ((String) o.get(0)) {
                case "独栋公寓":
                    houseType = 1;
                    break;

                case "小区房":
                    houseType = 2;
                    break;
            }
        }


        pageNo = 1;
        setShowLoading(true);
        requestHouseList();
        dropDownMenu.closeMenu();

        HashMap<String, Object> objectObjectHashMap = new HashMap<>(16);
        objectObjectHashMap.put("chamberCounts", chamberCounts);
        objectObjectHashMap.put("toiletCounts", toiletCounts);
        StatInterface.onEvent("MoreClick", objectObjectHashMap);
    }

    /**
     * Option 0 or any index past 4 clears sorting. Options 1 to 4 sort by minimum rent or by area,
     * ascending or descending.
     */
    private void onSortChanged(View view, int selected) {

        switch (selected) {
            case 1:
                orderBy = "minRentPrice";
                sortType = "asc";
                break;
            case 2:
                orderBy = "minRentPrice";
                sortType = "desc";
                break;
            case 3:
                orderBy = "roomArea";
                sortType = "asc";
                break;
            case 4:
                orderBy = "roomArea";
                sortType = "desc";
                break;
            default:
                orderBy = "";
                sortType = "";
                break;
        }
        dropDownMenu.closeMenu();
        pageNo = 1;
        setShowLoading(true);
        requestHouseList();
    }

    /**
     * Clears every filter field, restores every created panel, and sets searchState to 0. Callers
     * that need another state must set it after this call.
     */
    private void resetFilters() {
        pageNo = 1;
        dropDownMenu.setReloadingByMain(0, 0);
        orderBy = "";
        sortType = "";
        minPrice = "";
        maxPrice = "";
        houseType = -1;
        houseRentType = -1;
        housingType = -1;
        regionId = -1;
        zoneId = -1;
        zoneIds.clear();
        regionAddressId = -1;
        subwayRouteId = -1;
        subwayStationCodes.clear();
        maxLatitude = 0;
        minLatitude = 0;
        minLongitude = 0;
        maxLongitude = 0;

        // State 0 here means a caller's requestHouseList would send the keyword unless it sets
        // state 2 afterwards.
        searchState = 0;
        roomAttribute.clear();
        chamberCount.clear();
        chamberCounts.clear();
        moreAttribute.clear();
        if (typeFilter != null) {
            typeFilter.resetSelection();
        }
        regionType = null;
        regionValues.clear();
        zoneValues.clear();
        if (regionFilter != null) {
            regionFilter.reset();
        }
        if (rentFilter != null) {
            rentFilter.reset();
        }
        if (moreFilter != null) {
            moreFilter.reset();
        }

        if (sortFilter != null) {
            sortFilter.resetSelection();
        }
        updateTabTexts();
    }

}
