/*
 * Lets the user edit the map search filters held in a RequestEntity passed in the intent under
 * "RequestEntity". The screen offers a price range slider, tag groups for rent type, feature and
 * house type built from string arrays, and a region group built from the cached area list for the
 * current city. When the entity's isInit flag is set, its saved values are mapped back onto tag
 * positions. Confirming maps the selected positions into the entity, marks it initialized and
 * returns it with RESULT_OK. Region names load on an IO thread, and the region adapter is created
 * on the main thread once they arrive, after onCreate has returned.
 */
package com.evnotor.home.home.map;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.adapter.home.map.FilterTagAdapter;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.AreaEntity;
import com.evnotor.home.entity.map.RequestEntity;
import com.evnotor.home.utils.CityDataManager;
import com.evnotor.home.utils.PoiSearchUtils;
import com.evnotor.home.widget.commonView.flowlayout.TagFlowLayout;
import com.evnotor.home.widget.customView.DoubleSlideSeekBar;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import online.bellenex.DensityUtils;

/**
 * =========筛选=========
 */
public class MapFilterActivity extends BaseActivity {
    @BindView(R.id.double_seek_bar)
    DoubleSlideSeekBar doubleSeekBar;
    @BindView(R.id.tv_price_rang)
    TextView tvPriceRang;
    @BindView(R.id.tfl_rent_type)
    TagFlowLayout tflRentType;
    @BindView(R.id.tfl_feature)
    TagFlowLayout tflFeature;
    @BindView(R.id.tfl_house_type)
    TagFlowLayout tflHouseType;
    @BindView(R.id.sl_root)
    ScrollView slRoot;
    @BindView(R.id.tfl_region)
    TagFlowLayout tflRegion;
    private ArrayList<String> rentTypes = new ArrayList<>();//租赁类型集合
    private ArrayList<String> features = new ArrayList<>();//房屋特色集合
    private ArrayList<String> houseTypes = new ArrayList<>();//户型集合
    private ArrayList<String> regions = new ArrayList<>();//区域集合
    /**
     * Kept in the same order as regions, with index 0 a whole-city placeholder whose id is -1, so
     * one tag position indexes both lists.
     */
    private List<AreaEntity.ChildrenBeanX.ChildrenBean> regionBeans = new ArrayList<>();//区域集合对象
    private FilterTagAdapter rentTypeAdapter; //租赁类型适配器
    private FilterTagAdapter featureAdapter;//房屋特色适配器
    private FilterTagAdapter houseTypeAdapter;//户型适配器
    private FilterTagAdapter regionAdapter;//区域适配器
    private RequestEntity requestEntity;
    /**
     * Current range in price units, written only by onPriceRangeChanged; confirming without moving
     * the slider sends 0 and 10000.
     */
    private int minPrice = 0;
    private int maxPrice = 10000;
    private List<AreaEntity.ChildrenBeanX> areaList;
    private long cityId;
    private int screenWidth;


    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_map_filter);
        ButterKnife.bind(this);
        // initData must come before initViews because initViews reads requestEntity. The region
        // callback reads screenWidth, which initViews has already set by then, because that
        // callback is delivered on the main thread only after onCreate returns.
        initData();
        initViews();
    }

    @SuppressLint("CheckResult")
    private void initData() {
        cityId = PoiSearchUtils.getCityId();//获取当前选中城市id
        if (getIntent() != null) {
            // Stays null when the intent carries no such extra; initViews checks for that case.
            requestEntity = (RequestEntity) getIntent().getSerializableExtra("RequestEntity");
        }
        rentTypes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.map_filter_rent_type)));
        features = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.map_filter_feature)));
        houseTypes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.map_filter_house_type)));
        try {
            // On a fresh instance areaList is still null, so this branch runs once per activity.
            if (areaList == null || areaList.size() == 0) {
                areaList = CityDataManager.getInstance().getAreaList();
                if (areaList != null) {
                    // bindToLifecycle ties the stream to the activity so it ends along with it.
                    Observable.fromIterable(areaList)
                            .compose(bindToLifecycle())
                            .filter(areaBean -> areaBean.id == cityId)
                            .flatMap(new Function<AreaEntity.ChildrenBeanX, ObservableSource<? extends AreaEntity.ChildrenBeanX.ChildrenBean>>() {
                                @Override
                                public ObservableSource<? extends AreaEntity.ChildrenBeanX.ChildrenBean> apply(AreaEntity.ChildrenBeanX chinaBean) throws Exception {
                                    // Fills regionBeans only once, so a second matching entry
                                    // would contribute nothing.
                                    if (regionBeans.size() == 0) {//在全城的基础上添加区域数据
                                        AreaEntity.ChildrenBeanX.ChildrenBean empty = new AreaEntity.ChildrenBeanX.ChildrenBean();
                                        empty.name = "全城";
                                        empty.id = -1;
                                        empty.children = new ArrayList<>();
                                        regionBeans.add(empty);
                                        regionBeans.addAll(chinaBean.children);
                                        return Observable.fromIterable(regionBeans);
                                    }
                                    return Observable.fromIterable(new ArrayList<AreaEntity.ChildrenBeanX.ChildrenBean>());
                                }
                            })
                            .collect(ArrayList<String>::new, (strings, cityBean) -> strings.add(cityBean.name))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                regions.addAll(result);
                                regionAdapter = new FilterTagAdapter(regions, screenWidth, MapFilterActivity.this);
                                // A saved region id above zero is looked up by id and its position
                                // selected, and nothing is selected if it is not found. A zero or
                                // negative id selects whole city.
                                if (requestEntity != null && requestEntity.getRegionId() > 0) {
                                    int size = regionBeans.size();
                                    for (int i = 0; i < size; i++) {
                                        if (regionBeans.get(i).id == requestEntity.getRegionId()) {
                                            regionAdapter.setSelectedList(i);
                                            break;
                                        }
                                    }
                                } else {
                                    regionAdapter.setSelectedList(0);//默认选中全城
                                }
                                tflRegion.setAdapter(regionAdapter);
                                // An emptied selection immediately reselects position 0, so the
                                // region group is never left with nothing chosen.
                                tflRegion.setOnSelectListener(selectPosSet -> {
                                    if (selectPosSet.size() == 0) {
                                        regionAdapter.setSelectedList(0);
                                    }
                                });
                            });
                }
            }
        } catch (Exception e) {
            // Only failures while assembling the stream land here; errors in the asynchronous part
            // do not pass through this catch.
            e.printStackTrace();
        }
    }

    private void initViews() {
        // Display size in pixels; the slider is given the width minus 30dp, and the tag adapters
        // receive the full width.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        //价格范围seekBar
        doubleSeekBar.setWidthHeight(screenWidth - DensityUtils.dp2px(this, 30f), screenHeight);
        doubleSeekBar.setOnRangeListener((minPrice, maxPrice) -> onPriceRangeChanged(minPrice, maxPrice));
        rentTypeAdapter = new FilterTagAdapter(rentTypes, screenWidth, this);
        featureAdapter = new FilterTagAdapter(features, screenWidth, this);
        houseTypeAdapter = new FilterTagAdapter(houseTypes, screenWidth, this);
        if (requestEntity != null) {
            // Choices are restored only for an entity that has been through a confirm (isInit);
            // otherwise the groups start empty and the slider keeps its defaults.
            if (requestEntity.getIsInit()) {
                doubleSeekBar.setPrice((int) requestEntity.getMinPrice(), (int) requestEntity.getMaxPrice());
                if (requestEntity.getTypes() != null && requestEntity.getTypes().size() > 0) {
                    Set<Integer> selectedTypes = new HashSet<>();
                    for (Integer item : requestEntity.getTypes()) {
                        // Stored types are 1-based while tag positions are 0-based; for example,
                        // saved types [1, 3] select positions 0 and 2.
                        int type = item - 1;
                        selectedTypes.add(type);
                    }
                    rentTypeAdapter.setSelectedList(selectedTypes);
                }
                if (requestEntity.getFeatures() != null && requestEntity.getFeatures().size() > 0) {
                    Set<Integer> selectedFeatures = new HashSet<>();
                    for (Integer item : requestEntity.getFeatures()) {
                        int feature = item - 1;
                        selectedFeatures.add(feature);
                    }
                    featureAdapter.setSelectedList(selectedFeatures);
                }
                if (requestEntity.getChamberCounts() != null && requestEntity.getChamberCounts().size() > 0) {
                    Set<Integer> selectedChambers = new HashSet<>();
                    for (Map<String, Integer> item : requestEntity.getChamberCounts()) {
                        // Each stored room range maps by its min, with 1–4 becoming positions 0–3,
                        // so {min 4, max null} selects the fourth tag; other min values are
                        // ignored.
                        int chamber = item.get("min");
                        switch (chamber) {
                            case 1:
                                selectedChambers.add(0);
                                break;
                            case 2:
                                selectedChambers.add(1);
                                break;
                            case 3:
                                selectedChambers.add(2);
                                break;
                            case 4:
                                selectedChambers.add(3);
                                break;
                            default:
                                break;
                        }
                    }
                    houseTypeAdapter.setSelectedList(selectedChambers);
                }
            }
        }
        tflRentType.setAdapter(rentTypeAdapter);
        tflFeature.setAdapter(featureAdapter);
        tflHouseType.setAdapter(houseTypeAdapter);
    }

    /**
     * The slider reports steps of 100, and 10000 stands for no upper limit. For example, (5, 100)
     * gives 500 and 10000, shown as "500--不限". Equal ends show a single value: (20, 20) shows
     * "2000", and (100, 100) shows just "不限".
     */
    private void onPriceRangeChanged(int topCount, int endCount) {
        minPrice = topCount * 100;
        maxPrice = endCount * 100;
        if (maxPrice == 10000) {
            tvPriceRang.setText(minPrice + "--不限");
        } else {
            tvPriceRang.setText(minPrice + "--" + maxPrice);
        }
        if (minPrice == maxPrice) {
            if (maxPrice == 10000) {
                tvPriceRang.setText("不限");
            } else {
                tvPriceRang.setText(minPrice + "");
            }
        }
    }

    @OnClick({R.id.iv_close, R.id.tv_reset, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_reset:
                // Both the layout's and the adapter's selections are cleared for each group; the
                // region group instead falls back to whole city.
                tflRentType.clearSelection();
                rentTypeAdapter.clearSelection();
                tflFeature.clearSelection();
                featureAdapter.clearSelection();
                tflHouseType.clearSelection();
                houseTypeAdapter.clearSelection();
                tflRegion.clearSelection();
                regionAdapter.setSelectedList(0);//默认选中全城
                // Returns the slider to its full range.
                doubleSeekBar.setPrice(0, 10000);
                break;
            case R.id.tv_confirm:
                requestEntity.setMinPrice(minPrice);
                requestEntity.setMaxPrice(maxPrice);
                Set<Integer> rentTypeSet = tflRentType.getSelectedList();
                // Present lists are cleared in place, so the entity keeps its own list objects;
                // missing lists are created.
                if (requestEntity.getTypes() == null) {
                    requestEntity.setTypes(new ArrayList<>());
                } else {
                    requestEntity.getTypes().clear();
                }
                if (rentTypeSet != null && rentTypeSet.size() > 0) {
                    for (Integer item : rentTypeSet) {
                        // Reverses the restore in initViews, so position 0 is sent as type 1.
                        int type = item + 1;
                        requestEntity.getTypes().add(type);
                    }
                }
                Set<Integer> features = tflFeature.getSelectedList();
                if (requestEntity.getFeatures() == null) {
                    requestEntity.setFeatures(new ArrayList<>());
                } else {
                    requestEntity.getFeatures().clear();
                }
                if (features != null && features.size() > 0) {
                    for (Integer item : features) {
                        int feature = item + 1;
                        requestEntity.getFeatures().add(feature);
                    }
                }
                Set<Integer> houseTypes = tflHouseType.getSelectedList();
                if (requestEntity.getChamberCounts() == null) {
                    requestEntity.setChamberCounts(new ArrayList<>());
                } else {
                    requestEntity.getChamberCounts().clear();
                }
                if (houseTypes != null && houseTypes.size() > 0) {
                    for (Integer item : houseTypes) {
                        // Positions 0–2 become exact counts 1–3 with min equal to max, and
                        // position 3 becomes min 4 with a null max, an open upper bound.
                        Map<String, Integer> chamber = new HashMap<>(4);
                        switch (item) {
                            case 0:
                                chamber.put("min", 1);
                                chamber.put("max", 1);
                                break;
                            case 1:
                                chamber.put("min", 2);
                                chamber.put("max", 2);
                                break;
                            case 2:
                                chamber.put("min", 3);
                                chamber.put("max", 3);
                                break;
                            case 3:
                                chamber.put("min", 4);
                                chamber.put("max", null);
                                break;
                            default:
                                break;
                        }
                        requestEntity.getChamberCounts().add(chamber);
                    }
                }
                Set<Integer> regionSet = tflRegion.getSelectedList();
                // 0 means no region filter. Position 0 (whole city) is skipped, so choosing it
                // leaves 0 rather than the placeholder id -1. If several positions are selected,
                // the last one the set yields wins.
                requestEntity.setRegionId(0);
                if (regionSet != null && regionSet.size() > 0) {
                    for (Integer item : regionSet) {
                        if (item.intValue() != 0) {
                            long regionId = regionBeans.get(item).id;
                            requestEntity.setRegionId(regionId);
                        }
                    }
                }
                // Marks the entity so the next opening of this screen restores these choices.
                requestEntity.setIsInit(true);
                Intent intent = new Intent();
                intent.putExtra("RequestEntity", requestEntity);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
