/*
 * Shows a city picker and returns the chosen city to the caller. On create it requests the city
 * list from "/api/search". The first reply that has both hot and normal cities is used to build
 * the list: normal cities become City rows off the main thread, are sorted by short pinyin, fill
 * the side letter index, and go into a RecyclerView with three header rows in front and one footer
 * row. After that it asks for location permission, and a located city triggers another request
 * whose reply is only used to clear the stored city id. Picking a row returns its name and id
 * through setResult and closes the screen.
 */
package com.evnotor.home.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.evnotor.home.R;
import com.evnotor.home.adapter.home.CityListAdapter;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.city.City;
import com.evnotor.home.entity.city.CityInfoEntity;
import com.evnotor.home.entity.city.CityListEntity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.ListUtils;
import com.evnotor.home.widget.city.CityItemDecoration2;
import com.evnotor.home.widget.city.SectionHeaderDecoration;
import com.evnotor.home.widget.city.SideIndexBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CityListAndHotCityActivity extends BaseActivity implements DataCallback, SideIndexBar.SectionListener {
    @BindView(R.id.cp_city_recyclerview)
    RecyclerView cityRecyclerview;
    @BindView(R.id.cp_side_index_bar)
    SideIndexBar cpSideIndexBar;
    //左上角的返回键
    @BindView(R.id.backButton)
    ImageView backButton;
    private CityListAdapter cityAdapter;
    /**
     * Holds only the sorted real cities, without header or footer rows; onSectionSelected indexes
     * into it and adds 3 to reach the adapter position.
     */
    private List<City> cityList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private ArrayList<CityInfoEntity> hotCityList;
    private ArrayList<CityInfoEntity> normalCityList;
    /**
     * Set when a location fix triggers a reload, so the next homeCityList reply is checked against
     * the located city; cleared on that reply or on a request error.
     */
    private boolean locationPending = false;
    /**
     * Makes the list build only once: later replies, such as the one after locating, leave
     * hotCityList, normalCityList and the RecyclerView untouched.
     */
    private boolean firstLoad = true;
    //startActivityForResult 的请求码与返回码
    public static final int CITY_REQUEST_CODE = 0X01;
    public static final int CITY_RESULT_CODE = 0X02;
    /**
     * Location results are stored in AppPrefs (state 132 on success, 321 on failure) and pushed to
     * the adapter; cityAdapter exists by then because location is only started after
     * setupRecyclerView.
     */
    private LocationCallback locationListener = new LocationCallback() {
        @Override
        public void onLocationSuccess(AMapLocation aMapLocation) {
            super.onLocationSuccess(aMapLocation);
            AppPrefs.setLocationState(132);
            //缓存定位到的城市名
            if ("null".equals("" + aMapLocation.getCity())) {
                AppPrefs.setCity("杭州市");
            } else {
                AppPrefs.setCity("" + aMapLocation.getCity());
            }
            cityAdapter.setLocationState(AppPrefs.getLocationState());
            locationPending = true;
            // The follow-up request is sent with showLoading off.
            showLoading = false;
            loadCityData();
        }

        @Override
        public void onLocationFailed(int errorCode, String errorMsg) {
            super.onLocationFailed(errorCode, errorMsg);
            AppPrefs.setLocationState(321);
            cityAdapter.setLocationState(AppPrefs.getLocationState());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        ButterKnife.bind(this);
        loadCityData();
    }

    private void loadCityData() {
        putParam("appType", 1);
        sendRequest("homeCityList", "/api/search", "1.0", CityListEntity.class);
    }

    @Override
    protected <T> void onDataLoaded(String tag, T data) {
        super.onDataLoaded(tag, data);
        if ("homeCityList".equals(tag)) {
            CityListEntity cityListEntity = (CityListEntity) data;
            // The id is reset to -1 only when the reply has a non-empty normal list that lacks the
            // stored city name; an empty or missing list leaves it alone.
            if (locationPending) {
                locationPending = false;
                if (cityListEntity != null && cityListEntity.normalCityList != null
                        && cityListEntity.normalCityList.size() > 0
                        && !ListUtils.containsCity(AppPrefs.getCity(), cityListEntity.normalCityList)) {
                    //找不到该城市，重置默认值
                    AppPrefs.setCityId(-1);
                }
            }
            // Both lists must be non-empty; otherwise firstLoad stays true and a later reply can
            // still build the screen.
            if (firstLoad && cityListEntity != null && cityListEntity.hotCityList != null
                    && cityListEntity.hotCityList.size() > 0 && cityListEntity.normalCityList != null
                    && cityListEntity.normalCityList.size() > 0) {
                hotCityList = cityListEntity.hotCityList;
                normalCityList = cityListEntity.normalCityList;
                firstLoad = false;
                resetPushAlias();
            }
        }
    }


    @Override
    protected void showRequestError(String tag, String errorMsg) {
        super.showRequestError(tag, errorMsg);
        // Clearing the flag on error keeps a later reply from being checked against the located
        // city.
        locationPending = false;
    }

    @Override
    protected void showErrorToast(String tag, String errorMsg) {
        super.showErrorToast(tag, errorMsg);
        locationPending = false;
    }

    private void resetPushAlias() {
        // toCity and the sort run on the io thread, onCitiesReady runs on the main thread, and
        // dismissLoading runs when the stream ends, whether it completes or fails.
        Flowable.fromIterable(normalCityList)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(subscription -> showLoading2())
                .map(CityListAndHotCityActivity::toCity)
                .collect(ArrayList::new, List::add)
                .map(CityListAndHotCityActivity::sortCities)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::dismissLoading)
                .subscribe(this::onCitiesReady);
    }

    private static City toCity(CityInfoEntity cityInfoEntity) throws Exception {
        return new City(cityInfoEntity.cityName,
                com.github.stuxuhai.jpinyin.PinyinHelper.getShortPinyin(cityInfoEntity.cityName),
                cityInfoEntity.cityId, cityInfoEntity.locationLng, cityInfoEntity.locationLat);
    }

    private static List sortCities(List sortBefore) throws Exception {
        Collections.sort(sortBefore, (o1, o2) -> compareByPinyin((City) o1, (City) o2));
        return sortBefore;
    }

    private static int compareByPinyin(City city1, City city2) {
        // English collation compares the pinyin strings, e.g. "bj" sorts before "hzs".
        return Collator.getInstance(Locale.ENGLISH).compare(city1.pinyin, city2.pinyin);
    }

    private void onCitiesReady(List cities) throws Exception {
        //右侧竖的分类条，隔开的
        ArrayList<String> letterList = new ArrayList<>();
        // Because cities are already sorted, the letters come out in order, one per distinct
        // initial; e.g. "bj", "bd", "hzs" give B, H.
        for (int i = 0; i < cities.size(); i++) {
            if (!letterList.contains(((City) cities.get(i)).pinyin.substring(0, 1).toUpperCase())) {
                letterList.add(((City) cities.get(i)).pinyin.substring(0, 1).toUpperCase());
            }
        }
        cpSideIndexBar.setSectionListener(this).setSections(letterList);
        // Copies the real cities before header rows are inserted, so cityList indexes sit 3 below
        // adapter positions.
        cityList.addAll(cities);
        //头部依次为定位、最近访问、热门，末尾为提示
        cities.add(0, new City("热", "re", 0, 0, 0));
        cities.add(0, new City("最近访问", "zui", 0, 0, 0));
        cities.add(0, new City("定", "ding", 0, 0, 0));
        cities.add(new City("更多城市敬请期待", "gengduo", 0, 0, 0));
        setupRecyclerView(cities);
        requestLocationPermission();
    }

    private void setupRecyclerView(List<City> cityList) {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cityRecyclerview.setLayoutManager(layoutManager);
        cityRecyclerview.setHasFixedSize(true);
        cityRecyclerview.addItemDecoration(new CityItemDecoration2(this, cityList), 0);
        cityRecyclerview.addItemDecoration(new SectionHeaderDecoration(this), 1);
        // Recent-city names come from a comma-separated AppPrefs string; hot cities come from the
        // first reply.
        cityAdapter = new CityListAdapter(this, cityList, Arrays.asList(AppPrefs.getHotCityName().split(",")), hotCityList, AppPrefs.getLocationState());
        cityAdapter.setListener(this);
        cityRecyclerview.setAdapter(cityAdapter);
        dismissLoading();
    }

    @Override
    public void onReset() {
        requestLocationPermission();
    }

    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        //获取权限之前，刷新界面为【正在获取】
        cityAdapter.setLocationState(123);
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(CityListAndHotCityActivity.this::onPermissionResult);
    }

    private void onPermissionResult(Boolean b) throws Exception {
        if (b) {
            //申请权限成功
            startLocation();
        } else {
            // A denied permission is recorded like a failed location, with the same state 321.
            AppPrefs.setLocationState(321);
            cityAdapter.setLocationState(321);
        }
    }

    @Override
    public void onData(String cityName, long cityId) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("cityName", cityName);
        resultIntent.putExtra("cityId", cityId);
        // The caller reads cityName and cityId from this intent under CITY_RESULT_CODE.
        setResult(CITY_RESULT_CODE, resultIntent);
        finish();
    }

    @Override
    public void onSectionSelected(String sectionChar, int position) {
        if (cityList == null || cityList.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(sectionChar)) {
            return;
        }
        int cityListPosition = cityList.size();
        for (int i = 0; i < cityListPosition; i++) {
            // Compares the first character of the chosen section with each city's section; the
            // first match, the earliest city in sorted order, wins.
            if (TextUtils.equals(sectionChar.substring(0, 1), cityList.get(i).getSection().substring(0, 1))) {
                if (layoutManager != null) {
                    // Adding 3 skips the three header rows; if layoutManager is still null the
                    // loop keeps scanning and nothing scrolls.
                    layoutManager.scrollToPositionWithOffset(i + 3, 0);
                    return;
                }
            }
        }
    }


    @OnClick(R.id.backButton)
    public void onViewClicked() {
        //左上角的返回键
        finish();
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        AppContext.getInstance().requestLocation(locationListener);
    }


}
