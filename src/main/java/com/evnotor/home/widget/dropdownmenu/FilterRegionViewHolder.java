/*
 * Builds a three-column drop-down location filter on a ThreeListView: a category column (district,
 * subway, distance), a middle column of districts, lines or distances, and a right column of
 * sub-areas or stations. The constructor runs loadData before initView. Fixed lists are built at
 * once, while the current city's districts are filtered on an io thread and delivered on the main
 * thread into areaItems and the two lists. ThreeListView calls resolveMiddleItems when a left row
 * is picked and resolveRightItems when a middle row is picked; both reset the selections, and the
 * first sets regionType, which the other methods use to read clicked items. selectedIds holds the
 * middle choice and selectedExtras the right choices; FilterRegionListener gets both on confirm,
 * on a "不限" pick and on a non-zero distance.
 */
package com.evnotor.home.widget.dropdownmenu;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotor.home.R;
import com.evnotor.home.entity.AreaEntity;
import com.evnotor.home.entity.FilterAroundEntity;
import com.evnotor.home.entity.FilterRegionEntity;
import com.evnotor.home.entity.SubWayRoutEntity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.CityDataManager;
import com.evnotor.home.utils.ListUtils;
import com.evnotor.home.utils.NumberUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FilterRegionViewHolder {
    public View rootView;

    public interface FilterRegionListener {
        /**
         * ids carries the middle-level choice (district id, line id or distance index) and areas
         * the right-level choices (area ids or station codes); regionType says which kind both
         * hold.
         */
        void onFilterRegionClick(View view, ERegionType regionType, List<Object> ids, List<Object> areas);
    }

    /**
     * The index of each title is the key resolveMiddleItems switches on: 0 district, 1 subway, 2
     * distance.
     */
    private static final String[] LEFT_TITLES = {"区域", "地铁", "周边"};
    /**
     * A distance row's index is what gets stored as its id and parsed back in restoreSelection,
     * e.g. "2km" is stored as 2L.
     */
    private static final String[] DISTANCE_LABELS = {"不限", "1km", "2km", "3km"};

    @BindView(R.id.list_view_three)
    ThreeListView mThreeListView;

    private List<FilterRegionEntity> regionItems = new ArrayList<>();
    private List<SubWayRoutEntity> subwayRoutes = new ArrayList<>();
    private List<FilterAroundEntity> aroundItems = new ArrayList<>();
    /**
     * Districts of the current city, with a "不限" row always added at position 0 ahead of them;
     * filled asynchronously by loadData.
     */
    private List<AreaEntity.ChildrenBeanX.ChildrenBean> areaItems = new ArrayList<>();

    private DropDownAdapter leftAdapter;
    private DropDownAdapter middleAdapter;
    private DropDownAdapter rightAdapter;

    /**
     * Read once at construction; matchesCity compares each district group's id against it.
     */
    private long cityId = AppPrefs.getNewCityId();
    /**
     * Set by resolveMiddleItems or restoreSelection and read by every method that must interpret a
     * clicked item or a stored id.
     */
    private ERegionType regionType = ERegionType.REGION;

    private FilterRegionListener listener;
    /**
     * Final, and the listener is handed these same list objects, so any later clear or add here
     * also changes what a listener may have kept.
     */
    private final List<Object> selectedIds = new ArrayList<>();
    private final List<Object> selectedExtras = new ArrayList<>();

    private Context context;

    public FilterRegionViewHolder(Context context) {
        this.context = context;
        // loadData must come first because setupLeftList hands regionItems to the left adapter.
        loadData();
        initView();
    }

    private void initView() {
        rootView = View.inflate(context, R.layout.filter_menu_region, null);
        ButterKnife.bind(this, rootView);
        setupLeftList();
        setupMiddleList();
        setupRightList();
    }

    private void setupLeftList() {
        leftAdapter = new DropDownAdapter<>(context, regionItems);
        leftAdapter.setSelectMode(1);
        mThreeListView.setLeftAdapter(leftAdapter);
        // The list returned for the clicked left row becomes the middle column's content.
        mThreeListView.setMiddleListProvider((o, i) -> resolveMiddleItems(o, i));
        leftAdapter.setChecked(0, true);
    }

    private List resolveMiddleItems(Object o, int index) {
        // Both lower columns go back to row 0 and both selection lists are emptied, because an id
        // chosen under one category means nothing under another.
        middleAdapter.clearSelection();
        middleAdapter.setChecked(0, true);
        mThreeListView.getMiddleListView().smoothScrollToPosition(0);

        selectedIds.clear();
        rightAdapter.clearSelection();
        rightAdapter.setChecked(0, true);
        selectedExtras.clear();

        List list;
        // Any index other than 1 or 2, including 0, falls to the district list.
        switch (index) {
            case 1:
                list = subwayRoutes;
                regionType = ERegionType.SUB_WAY;
                break;
            case 2:
                list = aroundItems;
                regionType = ERegionType.AROUND;
                break;
            default:
                list = areaItems;
                regionType = ERegionType.REGION;
                break;
        }
        return list;
    }

    private void setupMiddleList() {
        middleAdapter = new DropDownAdapter<>(context, null);
        middleAdapter.setSelectMode(1);
        mThreeListView.setMiddleAdapter(middleAdapter);
        mThreeListView.setRightListProvider((o, i) -> resolveRightItems(o, i));
        middleAdapter.setChecked(0, true);
    }

    /**
     * Called with the clicked middle item and its index; records that item as the selected id and
     * returns the list for the right column.
     */
    private List resolveRightItems(Object o, int index) {
        rightAdapter.clearSelection();
        rightAdapter.setChecked(0, true);
        mThreeListView.getRightListView().smoothScrollToPosition(0);

        //清空
        selectedIds.clear();
        selectedExtras.clear();
        // The default branch is the district case, keyed by the item's id.
        switch (regionType) {
            default:
                if (o instanceof AreaEntity.ChildrenBeanX.ChildrenBean) {
                    selectedIds.add(Long.valueOf(((AreaEntity.ChildrenBeanX.ChildrenBean) o).id));
                }
                break;
            case SUB_WAY:
                if (o instanceof SubWayRoutEntity) {
                    selectedIds.add(Long.valueOf(((SubWayRoutEntity) o).getId()));
                }
                break;
            case AROUND:
                if (o instanceof FilterAroundEntity) {
                    // For distances the row index itself is the id, e.g. "3km" stores 3L; a
                    // non-zero distance notifies at once because distances have no right column.
                    selectedIds.add((long) index);
                }
                if (index > 0 && listener != null) {
                    listener.onFilterRegionClick(rootView, regionType, selectedIds, selectedExtras);
                }
                break;
        }

        String name = ((DropDownItem) o).getThreeLViewName();
        // Choosing a "不限" middle row drops what was just recorded and reports an empty filter
        // straight away; for distance row 0 this is the only notification.
        if ("不限".equals(name)) {
            //清空
            selectedIds.clear();
            selectedExtras.clear();
            if (listener != null) {
                listener.onFilterRegionClick(rootView, regionType, selectedIds, selectedExtras);
            }
        }

        List list = null;
        switch (regionType) {
            default:
                // index is also valid for areaItems here because areaItems is the middle list in
                // the district case; a child list with at most one entry, e.g. only its "不限" row,
                // is turned into null.
                list = ListUtils.emptyIfNull(areaItems.get(index).children);
                if (ListUtils.size(list) <= 1) {
                    list = null;
                }
                break;
            case SUB_WAY:
                if (o instanceof SubWayRoutEntity) {
                    list = ((SubWayRoutEntity) o).getSubwayStationInfo();
                }
                break;
            case AROUND:
                // Distances return null for the right column.
                break;
        }
        return list;
    }

    private void setupRightList() {
        rightAdapter = new DropDownAdapter<>(context, null);
        rightAdapter.setSelectMode(2);
        mThreeListView.setRightAdapter(rightAdapter);
        mThreeListView.setRightItemClickListener((o, index) -> onRightItemSelected(o, index));

        rightAdapter.setChecked(0, true);
    }

    /**
     * Keeps selectedExtras in step with the right column's checked rows; it does not notify except
     * on a "不限" pick.
     */
    private void onRightItemSelected(Object object, int indexInList) {
        if (object instanceof DropDownItem) {
            DropDownItem item = (DropDownItem) object;
            String name = item.getThreeLViewName();
            // "不限" clears the right column's checks and selectedExtras but leaves selectedIds, so
            // the middle choice is still reported.
            if ("不限".equals(name)) {
                rightAdapter.clearSelection();
                rightAdapter.setChecked(0, true);
                selectedExtras.clear();
                if (listener != null) {
                    listener.onFilterRegionClick(rootView, regionType, selectedIds, selectedExtras);
                }
            } else {
                // The "不限" entries carry -1 as a String for stations and as a Long for areas, so
                // both forms are removed before a real item is added.
                selectedExtras.remove("-1");
                selectedExtras.remove(-1L);
                // Row 0 is unchecked so "不限" is never checked together with specific rows.
                rightAdapter.setChecked(0, false);
                switch (regionType) {
                    case REGION:
                        if (object instanceof AreaEntity.ChildrenBeanX.ChildrenBean.ChildrenBean4) {
                            long areaId = ((AreaEntity.ChildrenBeanX.ChildrenBean.ChildrenBean4) object).id;
                            // Remove and then add only if still checked acts as a toggle and keeps
                            // each id in the list at most once.
                            selectedExtras.remove(areaId);
                            if (rightAdapter.isChecked(indexInList)) {
                                selectedExtras.add(areaId);
                            }
                        }
                        break;
                    case SUB_WAY:
                        if (object instanceof SubWayRoutEntity.SubWayStationEntity) {
                            String stationCode = ((SubWayRoutEntity.SubWayStationEntity) object).getStationCode();
                            selectedExtras.remove(stationCode);
                            if (rightAdapter.isChecked(indexInList)) {
                                selectedExtras.add(stationCode);
                            }
                        }
                        break;
                    case AROUND:
                        break;
                }
            }
        }
    }

    private void loadData() {
        try {
            regionItems.clear();
            // Left entities get ids "0", "1" and "2" from their index.
            for (int i = 0; i < LEFT_TITLES.length; i++) {
                FilterRegionEntity entity = new FilterRegionEntity(String.valueOf(i), LEFT_TITLES[i]);
                regionItems.add(entity);
            }

            aroundItems.clear();
            for (int i = 0; i < DISTANCE_LABELS.length; i++) {
                FilterAroundEntity entity = new FilterAroundEntity(String.valueOf(i), DISTANCE_LABELS[i]);
                aroundItems.add(entity);
            }

            // A "不限" route with id -1L is put at position 0 whether the list is empty or not;
            // checking the first name keeps a second call from inserting it twice.
            subwayRoutes = CityDataManager.getInstance().getSubWayList();
            if (ListUtils.isEmpty(subwayRoutes)) {
                subwayRoutes.add(new SubWayRoutEntity(-1L, "不限"));
            } else {
                String subwayRouteName = subwayRoutes.get(0).getSubwayRouteName();
                if (!"不限".equals(subwayRouteName)) {
                    subwayRoutes.add(0, new SubWayRoutEntity(-1L, "不限"));
                }
            }
            // Each route with stations gets a "-1" "不限" station at its head; routes without
            // stations, such as the inserted "不限" route, are skipped.
            for (SubWayRoutEntity routItem : subwayRoutes) {
                List<SubWayRoutEntity.SubWayStationEntity> stationItems = routItem.getSubwayStationInfo();
                if (ListUtils.isEmpty(stationItems)) {
                    continue;
                }
                String stationName = stationItems.get(0).getStationName();
                if (!"不限".equals(stationName)) {
                    routItem.getSubwayStationInfo().add(0, new SubWayRoutEntity.SubWayStationEntity("-1", "不限"));
                }
            }

            List<AreaEntity.ChildrenBeanX> areaList = CityDataManager.getInstance().getAreaList();
            // With no district data, areaItems holds just the "不限" row, and the middle and right
            // lists are not set here.
            if (ListUtils.isEmpty(areaList)) {
                areaItems.add(new AreaEntity.ChildrenBeanX.ChildrenBean(-1, "不限"));
            } else {
                // onNext is posted to the main thread, so it reaches mThreeListView after initView
                // has bound it when the constructor itself runs on the main thread.
                Observable.fromIterable(areaList)
                        .filter(area -> matchesCity(area))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<AreaEntity.ChildrenBeanX>() {

                            private Disposable disposable;

                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable = d;
                            }

                            @Override
                            public void onNext(AreaEntity.ChildrenBeanX item) {
                                // The "不限" row goes first so that position 0 means "no district",
                                // which is what every setChecked(0, true) relies on.
                                areaItems.add(new AreaEntity.ChildrenBeanX.ChildrenBean(-1, "不限"));
                                if (item != null && item.children != null) {
                                    areaItems.addAll(item.children);
                                }

                                if (!ListUtils.isEmpty(areaItems)) {
                                    // Each district's sub-areas get a ChildrenBean4 with id -1 and
                                    // name "不限" at their head, the same -1 onRightItemSelected
                                    // removes.
                                    for (AreaEntity.ChildrenBeanX.ChildrenBean bean : areaItems) {
                                        List<AreaEntity.ChildrenBeanX.ChildrenBean.ChildrenBean4> children = ListUtils.emptyIfNull(bean.children);
                                        if (ListUtils.size(children) <= 0) {
                                            continue;
                                        }
                                        String name = children.get(0).name;
                                        if (!"不限".equals(name)) {
                                            children.add(0, new AreaEntity.ChildrenBeanX.ChildrenBean.ChildrenBean4(-1, "不限"));
                                        }
                                    }
                                    mThreeListView.setMiddleList(areaItems, 0);
                                    mThreeListView.setRightList(areaItems.get(0).children, 0);
                                }
                                // only the first matching city is used
                                disposable.dispose();
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, leaving the lists as far as they were
            // filled.
            e.printStackTrace();
        }
    }

    private boolean matchesCity(AreaEntity.ChildrenBeanX childrenBeanX) throws Exception {
        return childrenBeanX.id == cityId;
    }

    @OnClick({R.id.bt_reset, R.id.bt_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reset:
                reset();
                break;
            case R.id.bt_confirm:
                if (listener != null) {
                    listener.onFilterRegionClick(rootView, regionType, selectedIds, selectedExtras);
                }
                break;
        }
    }

    /**
     * Rebuilds the columns from a stored selection, e.g. from an earlier listener call; a null
     * type means districts, and ids and areas must be non-null since both are copied with addAll.
     */
    public void restoreSelection(ERegionType regionType, List<Object> ids, List<Object> areas) {
        if (regionType == null) {
            regionType = ERegionType.REGION;
        }
        this.regionType = regionType;
        switch (regionType) {
            default:
                mThreeListView.setLeftChecked(0);
                break;
            case SUB_WAY:
                mThreeListView.setLeftChecked(1);
                break;
            case AROUND:
                mThreeListView.setLeftChecked(2);
                break;
        }

        int selectedPosition = 0;
        List middleItems = new ArrayList<>();
        switch (regionType) {
            case REGION:
                middleItems = areaItems;
                if (!ListUtils.isEmpty(ids)) {
                    // For districts and lines the first id must be a Long; if no row matches,
                    // selectedPosition stays 0, the "不限" row.
                    long id = (long) ids.get(0);
                    for (AreaEntity.ChildrenBeanX.ChildrenBean child : areaItems) {
                        if (id == child.id) {
                            selectedPosition = areaItems.indexOf(child);
                            break;
                        }
                    }
                }
                break;
            case SUB_WAY:
                middleItems = subwayRoutes;
                if (!ListUtils.isEmpty(ids)) {
                    long id = (long) ids.get(0);
                    for (SubWayRoutEntity subWayRout : subwayRoutes) {
                        if (id == subWayRout.getId()) {
                            selectedPosition = subwayRoutes.indexOf(subWayRout);
                            break;
                        }
                    }
                }
                break;
            case AROUND:
                middleItems = aroundItems;
                if (!ListUtils.isEmpty(ids)) {
                    // The stored index goes through a String back to an int, e.g. 2L becomes "2"
                    // and then row 2, "2km".
                    String distance = ids.get(0) + "";
                    selectedPosition = NumberUtils.toInt(distance);
                }
                break;
        }
        mThreeListView.setMiddleList(middleItems, selectedPosition);

        List<Integer> selectedList = new ArrayList<>();
        List rightItems = new ArrayList<>();
        switch (regionType) {
            case REGION:
                if (!ListUtils.isEmpty(areaItems)) {
                    // Each stored area id is matched to its row in the chosen district's
                    // sub-areas, e.g. an id sitting at index 3 adds 3 to selectedList.
                    rightItems = ListUtils.emptyIfNull(areaItems.get(selectedPosition).children);
                    for (AreaEntity.ChildrenBeanX.ChildrenBean.ChildrenBean4 bean4 : (List<AreaEntity.ChildrenBeanX.ChildrenBean.ChildrenBean4>) rightItems) {
                        for (Long areaId : (List<Long>) (List) areas) {
                            if (areaId == bean4.id) {
                                int positon = rightItems.indexOf(bean4);
                                selectedList.add(positon);
                            }
                        }
                    }
                }
                break;
            case SUB_WAY:
                if (!ListUtils.isEmpty(subwayRoutes)) {
                    rightItems = subwayRoutes.get(selectedPosition).getSubwayStationInfo();
                    for (SubWayRoutEntity.SubWayStationEntity stationEntity : (List<SubWayRoutEntity.SubWayStationEntity>) rightItems) {
                        // Station codes are compared with equals, and the inner loop stops at the
                        // first match for each station.
                        for (String stationCode : (List<String>) (List) areas) {
                            if (stationCode.equals(stationEntity.getStationCode())) {
                                int positon = rightItems.indexOf(stationEntity);
                                selectedList.add(positon);
                                break;
                            }
                        }
                    }
                }
                break;
            case AROUND:
                break;
        }

        // With nothing matched, row 0 ("不限") is checked.
        if (ListUtils.isEmpty(selectedList)) {
            selectedList.add(0);
        }
        mThreeListView.setRightList(rightItems, selectedList);

        selectedIds.clear();
        selectedIds.addAll(ids);
        selectedExtras.clear();
        selectedExtras.addAll(areas);
    }

    /**
     * False when nothing is selected or the first id is -1L, the id of the "不限" district and route
     * rows; e.g. a "1km" distance stores 1L and counts as a selection.
     */
    public boolean hasSelection() {
        if (ListUtils.isEmpty(this.selectedIds)) {
            return false;
        }
        Object o = this.selectedIds.get(0);
        if (o instanceof Long) {
            if (((Long) o) == -1L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clears both lists and checks row 0 in every column, then replays a click on left row 0
     * through mThreeListView.onItemClick; the listener is not called here.
     */
    public void reset() {
        selectedIds.clear();
        selectedExtras.clear();

        leftAdapter.setChecked(0, true);
        middleAdapter.setChecked(0, true);
        rightAdapter.setChecked(0, true);

        mThreeListView.onItemClick(mThreeListView.getLeftListView(), mThreeListView, 0, 0L);
    }

    public void setListener(FilterRegionListener listener) {
        this.listener = listener;
    }
}
