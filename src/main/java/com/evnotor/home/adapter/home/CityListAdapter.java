/*
 * Drives the city picker list. getItemViewType picks a row kind from the position and a marker
 * name: the first row can be the current-location row, the second the recent-cities grid, the
 * third the hot-cities grid, and the last row a bottom row; all other rows are plain city names.
 * Tapping a city or the located city stores its coordinates in AppPrefs and reports its name and
 * id to the DataCallback, and tapping the re-locate text calls onReset. setLocationState refreshes
 * the location text by rebinding row 0.
 */
package com.evnotor.home.adapter.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.evnotor.home.R;
import com.evnotor.home.entity.city.City;
import com.evnotor.home.entity.city.CityInfoEntity;
import com.evnotor.home.home.DataCallback;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.ToastUtils;
import com.evnotor.home.widget.city.CityItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CityListAdapter extends RecyclerView.Adapter {
    /**
     * These values only need to differ from each other and from 0, which super.getItemViewType
     * returns for plain city rows.
     */
    private static final int TYPE_LOCATION = 10;
    private static final int TYPE_RECENT = 11;
    private static final int TYPE_HOT = 12;
    private static final int TYPE_BOTTOM = 13;
    private List<City> cities;
    private List<String> recentCities;
    private Context context;
    /**
     * Receives every selection and the re-locate request. It must be set through setListener
     * before the user can tap, or the clicks throw NullPointerException.
     */
    private DataCallback listener;
    private int locationState;
    private ArrayList<CityInfoEntity> hotCities;
    /**
     * Location states compared in bindViewHolder; the values only need to be distinct.
     */
    public static final int STATE_LOCATING = 123;
    public static final int STATE_LOCATED = 132;
    public static final int STATE_FAILED = 321;

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CityBaseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CityListAdapter(Context context, List<City> cities, List<String> recentCities, ArrayList<CityInfoEntity> hotCities, int locationState) {
        this.cities = cities;
        this.context = context;
        this.recentCities = recentCities;
        this.locationState = locationState;
        this.hotCities = hotCities;
    }

    public void setLocationState(int locationState) {
        this.locationState = locationState;
        // The location row can only be at position 0, so only that row is rebound to show the new
        // state.
        notifyItemChanged(0);
    }

    /**
     * Any other view type, including 0, gets a plain city holder.
     */
    public CityBaseHolder createHolder(ViewGroup parent, int viewType) {
        CityBaseHolder holder = null;
        switch (viewType) {
            case TYPE_LOCATION: {
                View view = LayoutInflater.from(context).inflate(R.layout.city_location_layout, parent, false);
                holder = new LocatedCityHolder(view);
            }
            break;
            case TYPE_RECENT: {
                View view = LayoutInflater.from(context).inflate(R.layout.city_recently_layout, parent, false);
                holder = new RecentCityHolder(view);
            }
            break;
            case TYPE_HOT: {
                View view = LayoutInflater.from(context).inflate(R.layout.city_hot_layout, parent, false);
                holder = new HotCityHolder(view);
            }
            break;
            case TYPE_BOTTOM: {
                View view = LayoutInflater.from(context).inflate(R.layout.city_bottom_layout, parent, false);
                holder = new BottomCityHolder(view);
            }
            break;
            default: {
                View view = LayoutInflater.from(context).inflate(R.layout.city_default_layout, parent, false);
                holder = new CityHolder(view);
            }
            break;
        }
        return holder;
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    public void bindViewHolder(CityBaseHolder holder, int position) {
        if (holder == null) return;
        // Dispatches on holder class instead of view type. The holder classes do not extend one
        // another, so only one of the instanceof checks matches.
        if (holder instanceof CityHolder) {
            // Uses the holder's current adapter position instead of the position argument.
            final int p = holder.getAdapterPosition();
            final City city = cities.get(p);
            if (city == null) return;
            final CityHolder cityHolder = (CityHolder) holder;
            cityHolder.cityName.setText(city.name);
            cityHolder.cityName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Coordinates are stored as floats, so the doubles are narrowed before saving.
                    AppPrefs.setSelectLongitude((float) city.locationLng);// 经度
                    AppPrefs.setSelectLatitude((float) city.locationLat);// 纬度
                    listener.onData(city.name, city.cityId);
                }
            });
        }

        if (holder instanceof LocatedCityHolder) {
            final LocatedCityHolder lHolder = (LocatedCityHolder) holder;
            // throttleFirst lets the first tap through to onLocateRequested and drops the others
            // for one second.
            RxView.clicks(lHolder.remarkView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> onLocateRequested(o));
            lHolder.locatedCityName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps while locating or after a failed location do nothing.
                    if (locationState == STATE_LOCATED) {
                        // A stored cityId of 0 or less means the located city has no service yet,
                        // and a toast says so.
                        if (AppPrefs.getCityId() > 0) {
                            listener.onData(AppPrefs.getCity(), AppPrefs.getCityId());
                            // Searches the list linearly for a city with the stored name. The
                            // first match's coordinates are saved; if nothing matches, the saved
                            // coordinates stay unchanged.
                            int len = cities.size();
                            for (int i = 0; i < len; ++i) {
                                if (cities.get(i).name.equals(AppPrefs.getCity())) {
                                    AppPrefs.setSelectLongitude((float) cities.get(i).locationLng);
                                    AppPrefs.setSelectLatitude((float) cities.get(i).locationLat);
                                    break;
                                }
                            }
                        } else {
                            ToastUtils.showToast("所选城市暂未开通服务");
                        }
                    }
                }
            });
            // Any state other than these three leaves the text as it was.
            switch (locationState) {
                case STATE_LOCATING:
                    lHolder.locatedCityName.setText("定位中...");
                    break;
                case STATE_LOCATED:
                    lHolder.locatedCityName.setText(AppPrefs.getCity());
                    break;
                case STATE_FAILED:
                    lHolder.locatedCityName.setText("无法定位");
                    break;
            }
        }
        if (holder instanceof RecentCityHolder) {
            // The city is read only for the null check; the grid is built from recentCities, with
            // the full city list passed along.
            final int p = holder.getAdapterPosition();
            final City city = cities.get(p);
            if (city == null) return;
            CitySearchAdapter citySearchAdapter = new CitySearchAdapter(context, recentCities, cities);
            citySearchAdapter.setListener(listener);
            ((RecentCityHolder) holder).recentCityList.setAdapter(citySearchAdapter);
        }
        if (holder instanceof HotCityHolder) {
            // The hot-city grid is built from hotCities and uses the same listener, so picks there
            // reach the same callback.
            CityGridAdapter cityGridAdapter = new CityGridAdapter(context, hotCities);
            cityGridAdapter.setListener(listener);
            ((HotCityHolder) holder).hotCityList.setAdapter(cityGridAdapter);
        }
    }

    private void onLocateRequested(Object o) throws Exception {
        listener.onReset();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (cities == null ? 0 : cities.size());
    }

    @Override
    public int getItemViewType(int position) {
        // The marker checks run before the last-row check. With 20 marked rows, rows 0 to 2 are
        // special, 19 is the bottom row, and 3 to 18 are plain cities. A three-row list ends in
        // the hot grid, not a bottom row.
        if (position == 0 && TextUtils.equals("定", cities.get(position).name))
            return TYPE_LOCATION;
        if (position == 1 && TextUtils.equals("最近访问", cities.get(position).name))
            return TYPE_RECENT;
        if (position == 2 && TextUtils.equals("热", cities.get(position).name))
            return TYPE_HOT;
        if (position == cities.size() - 1)
            return TYPE_BOTTOM;
        return super.getItemViewType(position);
    }

    public void setListener(DataCallback listener) {
        this.listener = listener;
    }

    public static class CityHolder extends CityBaseHolder {
        TextView cityName;

        CityHolder(View itemView) {
            super(itemView);
            cityName = (TextView) itemView.findViewById(R.id.tv_city_name);
        }
    }

    static class CityBaseHolder extends RecyclerView.ViewHolder {
        CityBaseHolder(View itemView) {
            super(itemView);
        }
    }

    public static class LocatedCityHolder extends CityBaseHolder {
        TextView locatedCityName, remarkView;

        LocatedCityHolder(View itemView) {
            super(itemView);
            locatedCityName = (TextView) itemView.findViewById(R.id.tv_located_city);
            remarkView = (TextView) itemView.findViewById(R.id.tv_remark_location);
        }
    }

    public static class RecentCityHolder extends CityBaseHolder {
        RecyclerView recentCityList;

        RecentCityHolder(View itemView) {
            super(itemView);
            recentCityList = (RecyclerView) itemView.findViewById(R.id.rl_recently_city);
            // A fixed size lets the RecyclerView skip re-measuring itself when the grid's contents
            // change.
            recentCityList.setHasFixedSize(true);
            // Three columns, laid out vertically, with cp_grid_item_space between cells.
            recentCityList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3, LinearLayoutManager.VERTICAL, false));
            int spacingInPixels = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.cp_grid_item_space);
            recentCityList.addItemDecoration(new CityItemDecoration(3, spacingInPixels));
        }
    }

    public static class HotCityHolder extends CityBaseHolder {
        RecyclerView hotCityList;

        HotCityHolder(View itemView) {
            super(itemView);
            hotCityList = (RecyclerView) itemView.findViewById(R.id.rl_hot_city);
            hotCityList.setHasFixedSize(true);
            // Same three-column grid setup as the recent-cities list.
            hotCityList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3, LinearLayoutManager.VERTICAL, false));
            int spacingInPixels = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.cp_grid_item_space);
            hotCityList.addItemDecoration(new CityItemDecoration(3, spacingInPixels));
        }
    }

    public static class BottomCityHolder extends CityBaseHolder {
        BottomCityHolder(View itemView) {
            super(itemView);
        }
    }
}
