/*
 * Shows a paged list of apartment estates for the current city, filtered by region, room type and
 * rent chosen from a three-tab drop-down menu. onCreate loads the region names for the city,
 * builds the menu from those names and the fixed room-type and price arrays, and sends the first
 * request. Filter choices, pull-to-refresh and load-more each set the shared filter fields and
 * pageNo and then call requestApartments. The response arrives in onDataLoaded or in one of the
 * two error callbacks, which replace or extend estates and show or hide the empty view.
 */
package com.evnotor.home.home.concentrated;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.adapter.home.concentrated.ApartmentListAdapter;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.ApartmentListEntity;
import com.evnotor.home.entity.AreaEntity;
import com.evnotor.home.entity.CityModel;
import com.evnotor.home.utils.CityDataManager;
import com.evnotor.home.utils.PoiSearchUtils;
import com.evnotor.home.widget.SmoothListView.SmoothListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import online.bellenex.DropDownMenu.DropDownMenu;
import online.bellenex.StringUtils;

public class ApartmentListActivity extends BaseActivity implements SmoothListView.RefreshListener {

    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    @BindView(R.id.SmoothListView)
    SmoothListView mSmoothListView;
    @BindView(R.id.emptySearch)
    RelativeLayout emptySearch;
    @BindView(R.id.empDes)
    TextView empDes;
    @BindView(R.id.bigText)
    TextView bigText;

    private ApartmentListAdapter adapter;
    /**
     * City whose estates are listed. It is read again from PoiSearchUtils before every request,
     * and at startup it picks which region list fills the first tab.
     */
    private long cityId;

    private List<CityModel> cityModels;

    private List<CityModel> cityModelsBackup;

    private List<AreaEntity.ChildrenBeanX> areaEntities;

    /**
     * Regions of the current city, in the same order as areaNames but shifted by one, so menu
     * position n maps to regionChildren.get(n - 1).
     */
    private List<AreaEntity.ChildrenBeanX.ChildrenBean> regionChildren;

    private List<CityModel.ChildrenBeanX.ChildrenBean> childrenBeans = new ArrayList<>();

    /**
     * Estates shown so far across all loaded pages; the item click handler indexes into it.
     */
    private List<ApartmentListEntity.EstateListBean> estates = new ArrayList<>();

    private String[] tabTitles = {"区域", "房型", "租金"};
    /**
     * Per-tab type_key handed to the menu; a value of 1 makes buildFilterData attach that tab's
     * name array as type_value.
     */
    private int[] tabTypes = {1, 1, 1};
    private String[] areaNames;
    private String[] roomTypeNames = {"不限", "一室", "二室", "三室", "四室及以上"};
    private String[] priceNames = {"不限", "1500元以下", "1500-2000元", "2000-2500元", "2500-3000元", "3000-4000元", "4000-5000元", "5000元以上"};

    /**
     * Current page and filters; -1 and the empty string mean no filter, and requestApartments then
     * leaves that parameter out.
     */
    private int pageNo = 1;
    private int houseType = -1;
    private int regionId = -1;
    private String minPrice = "", maxPrice = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apartment_list);
        ButterKnife.bind(this);

        cityId = PoiSearchUtils.getCityId();
        // Must run before setupViews, because buildFilterData reads areaNames.
        loadAreaNames();
        setupViews();
        setShowLoading(true);
        requestApartments();
    }

    private void setupViews() {
        empDes.setText("更换筛选条件试试吧");
        List<HashMap<String, Object>> menuData = buildFilterData();

        List<String> titles = Arrays.asList(tabTitles);
        adapter = new ApartmentListAdapter(mContext);
        dropDownMenu.setCityIndex(0);
        dropDownMenu.setNoLimitedIndex(-1);
        dropDownMenu.setDropDownMenu(titles, menuData);

        dropDownMenu.setOnMenuSelectListener((parentPosition, childPosition, checkItem) -> {
            switch (parentPosition) {
                case 0: // 区域
                    // Position 0 is the 不限 entry that loadAreaNames puts first, so it clears the
                    // region filter; any other position is offset by one into regionChildren.
                    if (childPosition == 0) {
                        dropDownMenu.setTabTextUnSelect(0, tabTitles[0]);
                        regionId = -1;
                    } else {
                        regionId = regionChildren.get(childPosition - 1).id;
                        dropDownMenu.setTabText(0, tabTitles[0]);
                    }
                    break;
                case 1: // 房型
                    // The chosen position is sent as houseType unchanged, so 二室 at position 2
                    // gives houseType 2, while position 0 clears the filter.
                    switch (childPosition) {
                        case 0:
                            dropDownMenu.setTabTextUnSelect(1, tabTitles[1]);
                            houseType = -1;
                            break;
                        case 1:
                            houseType = 1;
                            dropDownMenu.setTabText(1, tabTitles[1]);
                            break;
                        case 2:
                            houseType = 2;
                            dropDownMenu.setTabText(1, tabTitles[1]);
                            break;
                        case 3:
                            houseType = 3;
                            dropDownMenu.setTabText(1, tabTitles[1]);
                            break;
                        case 4:
                            houseType = 4;
                            dropDownMenu.setTabText(1, tabTitles[1]);
                            break;
                    }
                    break;
                case 2: // 租金
                    // Position 0 (不限) falls to the default branch and clears both bounds. An open
                    // end stays empty, so 5000元以上 at position 7 sends only minPrice 5000.
                    switch (childPosition) {
                        default:
                            minPrice = "";
                            maxPrice = "";
                            dropDownMenu.setTabTextUnSelect(2, tabTitles[2]);
                            break;
                        case 1:
                            minPrice = "";
                            maxPrice = "1500";
                            dropDownMenu.setTabText(2, tabTitles[2]);
                            break;
                        case 2:
                            minPrice = "1500";
                            maxPrice = "2000";
                            dropDownMenu.setTabText(2, tabTitles[2]);
                            break;
                        case 3:
                            minPrice = "2000";
                            maxPrice = "2500";
                            dropDownMenu.setTabText(2, tabTitles[2]);
                            break;
                        case 4:
                            minPrice = "2500";
                            maxPrice = "3000";
                            dropDownMenu.setTabText(2, tabTitles[2]);
                            break;
                        case 5:
                            minPrice = "3000";
                            maxPrice = "4000";
                            dropDownMenu.setTabText(2, tabTitles[2]);
                            break;
                        case 6:
                            minPrice = "4000";
                            maxPrice = "5000";
                            dropDownMenu.setTabText(2, tabTitles[2]);
                            break;
                        case 7:
                            minPrice = "5000";
                            maxPrice = "";
                            dropDownMenu.setTabText(2, tabTitles[2]);
                            break;
                    }
                    break;
                default:
                    break;
            }
            // Any filter change restarts from the first page, so onDataLoaded replaces the list
            // instead of appending to it.
            setShowLoading(true);
            pageNo = 1;
            requestApartments();
        });

        mSmoothListView.setRefreshEnable(true);
        mSmoothListView.setLoadMoreEnable(true);
        mSmoothListView.setSmoothListViewListener(this);

        mSmoothListView.setOnItemClickListener((parent, view, position, id) -> {
            // The click position is one higher than the estate's index in estates, so it is
            // reduced by one before the lookup.
            ApartmentDetailActivity.start(mContext, estates.get(position - 1).estateId);
        });
    }

    public void requestApartments() {
        setSessionEnabled(false);
        cityId = PoiSearchUtils.getCityId();
        putParam("pageNo", pageNo);
        putParam("pageSize", 10);
        putParam("cityId", cityId);
        // Each optional filter is either put or removed, so a filter reset to its no-filter value
        // does not carry over from the previous request.
        if (regionId != -1) putParam("regionId", regionId);
        else removeParam("regionId");
        if (houseType != -1) putParam("houseType", houseType);
        else removeParam("houseType");
        if (!StringUtils.isEmpty(minPrice)) putParam("minPrice", minPrice);
        else removeParam("minPrice");
        if (!StringUtils.isEmpty(maxPrice)) putParam("maxPrice", maxPrice);
        else removeParam("maxPrice");

        sendRequest("estatesByPage", "/api/estate", "3.6.4", ApartmentListEntity.class);
    }

    @Override
    protected <T> void onDataLoaded(String requestName, T data) {
        super.onDataLoaded(requestName, data);
        mSmoothListView.stopRefresh(); // 结束刷新
        mSmoothListView.stopLoadMore(); // 结束加载更多
        emptySearch.setVisibility(View.GONE);
        mSmoothListView.setVisibility(View.VISIBLE);
        ApartmentListEntity apartmentListEntity = (ApartmentListEntity) data;
        // An empty response on page 1 means nothing matches the filters and shows the empty view;
        // on a later page it only means the list has run out.
        if (apartmentListEntity == null || apartmentListEntity.estateList == null || apartmentListEntity.estateList.size() <= 0) {
            if (pageNo == 1) { // 数据为空
                emptySearch.setVisibility(View.VISIBLE);
                estates.clear();
                adapter.setEstateList(estates);
                adapter.notifyDataSetChanged();
            } else {// 无更多数据
                showToast("无更多数据");
            }
        } else {
            if (pageNo == 1) {
                estates.clear();
                // Page 1 replaces the list with the response's own list and sets the adapter
                // again; later pages append to that same list.
                estates = apartmentListEntity.estateList;
                adapter.setEstateList(estates);
                mSmoothListView.setAdapter(adapter);
            } else {
                estates.addAll(apartmentListEntity.estateList); // 更多数据
                adapter.setEstateList(estates);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void showRequestError(String requestName, String error) {
        super.showRequestError(requestName, error);
        if ("estatesByPage".equals(requestName)) {
            mSmoothListView.stopRefresh(); // 结束刷新
            mSmoothListView.stopLoadMore(); // 结束加载更多
            // A failed first page hides the list and shows the empty view. A failed later page
            // steps pageNo back so the next load-more asks for the same page again: a failure on
            // page 3 leaves pageNo at 2, and the next onLoadMore requests 3.
            if (pageNo < 2) {
                estates.clear();
                adapter.setEstateList(estates);
                adapter.notifyDataSetChanged();
                emptySearch.setVisibility(View.VISIBLE);
                bigText.setVisibility(View.VISIBLE);
                mSmoothListView.setVisibility(View.GONE);
            } else {
                pageNo--;
            }
        }
    }

    @Override
    protected void showErrorToast(String requestName, String errorCode) {
        super.showErrorToast(requestName, errorCode);
        if ("estatesByPage".equals(requestName)) {
            mSmoothListView.stopRefresh(); // 结束刷新
            mSmoothListView.stopLoadMore(); // 结束加载更多
            // Unlike showRequestError, this clears the shown estates on any page, while still
            // stepping pageNo back when it is above 1.
            if (pageNo > 1) pageNo--;
            estates.clear();
            emptySearch.setVisibility(View.VISIBLE);
            adapter.setEstateList(estates);
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.backButton)
    public void onClick() {
        finish();
    }

    /**
     * 加载区域数据
     */
    private void loadAreaNames() {
        // Finds the area entry whose id equals cityId and copies its children's names into
        // areaNames from index 1, keeping index 0 for 不限, so two regions give three entries. If no
        // entry matches, areaNames stays null. An empty or null area list calls showLoading2
        // instead.
        try {
            areaEntities = CityDataManager.getInstance().getAreaList();
            if (areaEntities != null && areaEntities.size() > 0) {
                for (int i = 0; i < areaEntities.size(); i++) {
                    if (areaEntities.get(i).id == cityId) {
                        regionChildren = areaEntities.get(i).children;
                        areaNames = new String[regionChildren.size() + 1];
                        for (int j = 0; j < regionChildren.size(); j++) {
                            areaNames[j + 1] = regionChildren.get(j).name;
                        }
                        break;
                    }
                }
                if (areaNames != null && areaNames.length > 0) {
                    areaNames[0] = "不限";
                }
            } else {
                showLoading2();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建筛选数据
     */
    private List<HashMap<String, Object>> buildFilterData() {
        // Builds one map per tab, in tab order, with type_key from tabTypes and, for type 1, that
        // tab's option array as type_value.
        List<HashMap<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type_key", tabTypes[i]);
            if (tabTypes[i] == 1) {
                if (i == 0) { // 区域
                    map.put("type_value", areaNames);
                } else if (i == 1) { // 房型
                    map.put("type_value", roomTypeNames);
                } else if (i == 2) { // 租金
                    map.put("type_value", priceNames);
                }
            }
            data.add(map);
        }
        return data;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh shows its own indicator, so the loading view is turned off and the list
        // restarts at page 1.
        setShowLoading(false);
        pageNo = 1;
        requestApartments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tabTypes == null) {
            tabTypes = new int[]{1, 4, 1, 4};
        }
    }

    @Override
    public void onLoadMore() {
        setShowLoading(false);
        // pageNo moves forward before the request; the error callbacks step it back if the request
        // fails.
        pageNo++;
        requestApartments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
