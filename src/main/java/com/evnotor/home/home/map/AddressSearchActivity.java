/*
 * Lets the user pick a place in one of three ways: by typing a keyword, by choosing a stored
 * recent place, or by taking the device's current location. The choice goes back to the caller as
 * a result intent. Each text change starts an asynchronous AMap POI search limited to cityName,
 * turns the POIs into AddressDetailEntity rows and drops replies for an outdated keyword. Picking
 * a row or a history tag goes through saveHistory, which moves the place to the front of two
 * parallel preference-backed lists (names and "lng,lat" strings), stores up to five, sets
 * RESULT_OK and finishes. The location callback fills the current-location row and its coordinate
 * tag.
 */
package com.evnotor.home.home.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnotor.home.R;
import com.evnotor.home.adapter.home.map.AddressSearchAdapter;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.base.BaseActivity;
import com.evnotor.home.entity.map.AddressDetailEntity;
import com.evnotor.home.home.LocationCallback;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.ListUtils;
import com.evnotor.home.utils.ToastUtils;
import com.evnotor.home.utils.ViewStyleHelper;
import com.evnotor.home.widget.commonView.flowlayout.FlowLayout;
import com.evnotor.home.widget.commonView.flowlayout.TagAdapter;
import com.evnotor.home.widget.commonView.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import online.bellenex.EditText.ClearEditText;
import online.bellenex.StringUtils;

/**
 * 地址搜索
 */
public class AddressSearchActivity extends BaseActivity {
    @BindView(R.id.edit_input_address)
    ClearEditText editInputAddress;
    @BindView(R.id.text_cancel)
    TextView textCancel;
    @BindView(R.id.lin_search_history)
    LinearLayout linSearchHistory;
    @BindView(R.id.text_current_location)
    TextView textCurrentLocation;
    @BindView(R.id.rela_history)
    RelativeLayout relaHistory;
    @BindView(R.id.rela_no_data)
    RelativeLayout relaNoDataView;
    @BindView(R.id.img_clear_history)
    ImageView imgClearHistory;
    @BindView(R.id.tagFlowLayout)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Preference keys for the two '&'-joined history strings; the entries at the same position in
     * both strings belong to the same place.
     */
    public static final String HISTORY_KEY = "History_Key";
    public static final String HISTORY_LATLNG_KEY = "History_LatLng";
    /**
     * Extras of the result intent: the place name, and its coordinates as "longitude,latitude".
     */
    public static final String EXTRA_ADDRESS = "ADDRESS";
    public static final String EXTRA_LOCATION = "LOCATION";
    private SearchHistoryTagAdapter historyAdapter;
    private AddressSearchAdapter resultAdapter;
    /**
     * Parallel lists: historyLatLngs.get(i) holds the coordinates of historyNames.get(i), so every
     * insert or removal must touch both lists at the same index.
     */
    private List<String> historyNames = new ArrayList<>();
    private List<String> historyLatLngs = new ArrayList<>();
    /**
     * Reused buffer for the result adapter, cleared before each non-empty reply is copied in.
     */
    private ArrayList<AddressDetailEntity> poiResults = new ArrayList<>();
    /**
     * Limits POI searches to this city. It is set in initViews and replaced by a fixed city when
     * location fails and no city is set.
     */
    private String cityName = "";
    /**
     * Latest input text; each searchPoi callback compares its own keyword against it to drop stale
     * replies.
     */
    private String keyword = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run before initViews, which reads and styles the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_search);
        ButterKnife.bind(this);
        setStatusBarStyle(false);
        registerLocationListener();
        initViews();
    }

    private void initViews() {
        // Prefers the newer stored city and falls back to the older one; if both are empty,
        // cityName stays "" until the location failure handler fills it.
        if (!AppPrefs.getNewCity().isEmpty()) {
            cityName = AppPrefs.getNewCity();
        } else {
            cityName = AppPrefs.getCity();
        }
        loadHistory();
        //设置搜索输入框条目样式
        ViewStyleHelper.setBackgroundCompat(editInputAddress, ViewStyleHelper.createRoundedDrawable(0, null, ToastUtils.dp2px(15.0F), "#f7f7f7"));
        // The keyboard search action searches the trimmed text; returning true consumes every
        // editor action, not only search.
        editInputAddress.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = editInputAddress.getText().toString().trim();
                searchPoi(keyword);
            }
            return true;
        });
        editInputAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including added spaces, searches the untrimmed text, and that text
                // becomes the keyword that stale replies are checked against.
                keyword = s.toString();
                if (s.length() > 0) {
                    searchPoi(s.toString());
                } else {
                    // Empty input clears the list and brings back the history panel, hiding both
                    // the results and the no-data view.
                    resultAdapter.setDataWithKeyword(new ArrayList<AddressDetailEntity>(), "");
                    recyclerView.setVisibility(View.GONE);
                    relaNoDataView.setVisibility(View.GONE);
                    linSearchHistory.setVisibility(View.VISIBLE);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new AddressSearchAdapter();
        // A row tap saves the chosen POI to history, which also returns it and closes the screen.
        resultAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> onResultItemClick(adapter, view, position));
        recyclerView.setAdapter(resultAdapter);
    }

    private void onResultItemClick(BaseQuickAdapter adapter, View view, int position) {
        AddressDetailEntity entity = resultAdapter.getData().get(position);
        // Longitude comes first, e.g. longitude 120.1 and latitude 30.2 give "120.1,30.2", the
        // same order the location tag uses.
        String latlng = entity.getLongitude() + "," + entity.getLatitude();
        saveHistory(entity.getPoiName(), latlng);
    }

    private void registerLocationListener() {
        AppContext.getInstance().requestLocation(locationListener);
    }

    /**
     * Each handler first returns if the activity is finishing, so a late location reply does not
     * update a closing screen.
     */
    private LocationCallback locationListener = new LocationCallback() {
        @Override
        public void onLocationSuccess(AMapLocation aMapLocation) {
            super.onLocationSuccess(aMapLocation);
            if (isFinishing()) {
                return;
            }
            // Only a location with an AOI name becomes selectable: its "lng,lat" goes into the
            // view's tag, which onClick sends as EXTRA_LOCATION. Without an AOI name the row shows
            // the failure text, which onClick refuses.
            String areaDesc = aMapLocation.getAoiName();
            if (StringUtils.isEmpty(areaDesc)) {
                textCurrentLocation.setText(ViewStyleHelper.getStringRes(R.string.location_fail_desc));
            } else {
                textCurrentLocation.setText(areaDesc);
                String latLng = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
                textCurrentLocation.setTag(latLng);
            }
        }

        @Override
        public void onLocationFailed(int error, String errorInfo) {
            super.onLocationFailed(error, errorInfo);
            if (isFinishing()) {
                return;
            }
            // When no city is set, the fixed city is used by every later searchPoi call.
            if (StringUtils.isEmpty(cityName)) {
                cityName = "杭州市";
            }
            String areaDesc = ViewStyleHelper.getStringRes(R.string.location_fail_desc);
            textCurrentLocation.setText(areaDesc);
        }
    };

    /**
     * 搜索地址
     *
     * @param keyword 关键词
     */
    private void searchPoi(String keyword) {
        // Requests only the first page, with up to 50 POIs, with an empty category, in cityName.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", cityName);
        query.setPageSize(50);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // Each query captures its own keyword. If the user has typed since (e.g. the reply
                // for "ab" arrives after "abc" was entered), the reply is dropped, so older
                // results never overwrite newer ones.
                if (!keyword.equals(AddressSearchActivity.this.keyword)) {
                    return;
                }
                // A null result leaves the screen as it was.
                if (poiResult != null) {
                    ArrayList<PoiItem> poiItemList = poiResult.getPois();
                    if (!ListUtils.isEmpty(poiItemList)) {
                        relaNoDataView.setVisibility(View.GONE);
                        linSearchHistory.setVisibility(View.INVISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        poiResults.clear();
                        AddressDetailEntity entity;
                        PoiItem poiItem;
                        // Copies each POI's province, city, district, title and snippet. A POI
                        // without a point keeps the entity's default coordinates.
                        for (int i = 0, size = poiItemList.size(); i < size; i++) {
                            poiItem = poiItemList.get(i);
                            entity = new AddressDetailEntity();
                            entity.setProvince(poiItem.getProvinceName());
                            entity.setCity(poiItem.getCityName());
                            entity.setDistrict(poiItem.getAdName());
                            entity.setPoiName(poiItem.getTitle());
                            entity.setAddress(poiItem.getSnippet());
                            LatLonPoint point = poiItem.getLatLonPoint();
                            if (point != null) {
                                entity.setLatitude(point.getLatitude());
                                entity.setLongitude(point.getLongitude());
                            }
                            poiResults.add(entity);
                        }
                        // Passes the current keyword, which at this point equals this query's
                        // keyword.
                        resultAdapter.setDataWithKeyword(poiResults, AddressSearchActivity.this.keyword);
                    } else {
                        // No POIs: only the no-data view is left visible.
                        linSearchHistory.setVisibility(View.INVISIBLE);
                        recyclerView.setVisibility(View.INVISIBLE);
                        relaNoDataView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPoiItemSearched(com.amap.api.services.core.PoiItem poiItem, int i) {
            }
        });
        poiSearch.searchPOIAsyn();
    }

    @OnClick({R.id.img_clear_history, R.id.text_cancel, R.id.text_current_location})
    public void onClick(View view) {
        // The keyboard is hidden for all three clicks before the branch runs.
        hideKeyboard();
        switch (view.getId()) {
            case R.id.img_clear_history:
                //清空历史记录
                AppPrefs.clearHistorySearch();
                resetPushAlias();
                break;
            case R.id.text_cancel:
                // Cancel closes without setting a result.
                finish();
                break;
            case R.id.text_current_location:
                String currentAddress = textCurrentLocation.getText().toString();
                // Returns without a result when the row holds no usable place: text containing
                // "null", the unknown string or the failure text.
                if (currentAddress.contains("null")
                        || currentAddress.contains(ViewStyleHelper.getStringRes(R.string.unknown))
                        || currentAddress.contains(ViewStyleHelper.getStringRes(R.string.location_fail_desc))) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_ADDRESS, currentAddress);
                // The tag is set only in the success case with an AOI name, which is also the case
                // whose text passes the check above.
                intent.putExtra(EXTRA_LOCATION, (String) textCurrentLocation.getTag());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Moves or inserts the place at position 0 of both lists. For example, names [A, B, C] with B
     * chosen become [B, A, C], and B's old coordinates are replaced by the new latlng. Only the
     * first five entries are written back, then the place is returned as RESULT_OK and the screen
     * closes.
     */
    private void saveHistory(String address, String latlng) {
        //保存历史纪录
        if (historyNames.contains(address)) {
            int index = historyNames.indexOf(address);
            historyNames.remove(index);
            historyNames.add(0, address);
            historyLatLngs.remove(index);
            historyLatLngs.add(0, latlng);
        } else {
            historyNames.add(0, address);
            historyLatLngs.add(0, latlng);
        }
        StringBuilder historys = new StringBuilder();
        // This builder shadows the historyLatLngs field, so the list is reached through
        // this.historyLatLngs below.
        StringBuilder historyLatLngs = new StringBuilder();
        int size = historyNames.size() > 5 ? 5 : historyNames.size();
        for (int i = 0; i < size; i++) {
            // An "&" inside a name becomes the full-width "＆" so the split in loadHistory cannot
            // cut the name. Every entry, the last included, is followed by "&", and split drops
            // the trailing empty piece, e.g. "Home&Work&" loads as [Home, Work].
            historys.append(historyNames.get(i).replace("&", "＆"));
            historys.append("&");
            historyLatLngs.append(this.historyLatLngs.get(i));
            historyLatLngs.append("&");
        }
        // substring(0, length) stores the whole text, trailing '&' included.
        AppContext.userPrefs.edit().putString(HISTORY_KEY, historys.substring(0, historys.length()))
                .putString(HISTORY_LATLNG_KEY, historyLatLngs.substring(0, historyLatLngs.length())).apply();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_LOCATION, latlng);
        setResult(RESULT_OK, intent);
        hideKeyboard();
        finish();
    }

    /**
     * 清空历史记录
     */
    private void resetPushAlias() {
        AppContext.userPrefs.edit().remove(HISTORY_KEY).apply();
        AppContext.userPrefs.edit().remove(HISTORY_LATLNG_KEY).apply();
        historyLatLngs.clear();
        historyNames.clear();
        historyAdapter.notifyDataChanged();
    }

    /**
     * 加载历史纪录
     */
    private void loadHistory() {
        // A missing key reads as "", which split turns into one empty element. That case counts as
        // no history: the history panel stays hidden and no tag adapter is created.
        String history = AppContext.userPrefs.getString(HISTORY_KEY, "");
        String latlngs = AppContext.userPrefs.getString(HISTORY_LATLNG_KEY, "");
        //切割成字符串数组
        String[] arr = history.split("&");
        String[] arrll = latlngs.split("&");
        if (arr.length == 1 && arr[0].equals("")) {
            return;
        }
        // Both lists take the stored order, newest first, so their positions match the ones
        // saveHistory wrote.
        historyNames.addAll(Arrays.asList(arr));
        historyLatLngs.addAll(Arrays.asList(arrll));
        relaHistory.setVisibility(View.VISIBLE);
        //设置adapter
        historyAdapter = new SearchHistoryTagAdapter(historyNames);
        tagFlowLayout.setAdapter(historyAdapter);
        // Tapping a tag saves that place again, moving it to the front, and returns it as the
        // result.
        tagFlowLayout.setOnTagClickListener((view, position, parent) -> {
            saveHistory(historyNames.get(position), historyLatLngs.get(position));
            return true;
        });
    }

    /**
     * Each history name is shown as a TextView inflated from item_textview with no parent.
     */
    private class SearchHistoryTagAdapter extends TagAdapter<String> {
        public SearchHistoryTagAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            TextView searchTag = (TextView) View.inflate(mContext, R.layout.item_textview, null);
            searchTag.setText(s);
            return searchTag;
        }
    }
}
