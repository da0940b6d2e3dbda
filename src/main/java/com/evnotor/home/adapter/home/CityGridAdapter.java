/*
 * Shows a list of city entities as grid cells, one name per cell, and turns a tap on a cell into a
 * selection. Binding reads the entity at the holder's adapter position and attaches a click
 * handler. Once a listener has been set through setListener, that handler stores the city's
 * coordinates in AppPrefs and then reports the city's name and id to the listener. With no
 * listener set, taps do nothing and no coordinates are saved.
 */
package com.evnotor.home.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.entity.city.CityInfoEntity;
import com.evnotor.home.home.DataCallback;
import com.evnotor.home.utils.AppPrefs;

import java.util.List;

public class CityGridAdapter extends RecyclerView.Adapter<CityGridAdapter.CityViewHolder>{

	public static final int SPAN_COUNT = 3;

	private Context context;
	private List<CityInfoEntity> cities;
    private DataCallback listener;

	public static class CityViewHolder extends RecyclerView.ViewHolder{

		FrameLayout container;
		TextView nameView;

		public CityViewHolder(View itemView) {
			super(itemView);
			container = (FrameLayout) itemView.findViewById(R.id.cp_grid_item_layout);
			nameView = (TextView) itemView.findViewById(R.id.cp_gird_item_name);
		}
	}

	public CityGridAdapter(Context context, List<CityInfoEntity> cities) {
		this.context = context;
		this.cities = cities;
	}

	@Override
	public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.city_grid_item_layout, parent, false);
		return new CityViewHolder(view);
	}

	@Override
	public void onBindViewHolder(CityViewHolder holder, int position) {
		// Uses the holder's current adapter position rather than the bind argument; the entity
		// captured here is the one the click handler will later report.
		int index = holder.getAdapterPosition();
		final CityInfoEntity city = cities.get(index);
		holder.nameView.setText(city.cityName);
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCityClicked(city, v);
			}
		});
	}

	/**
	 * 城市点击事件
	 * @param city
	 * @param view
	 */
	private void onCityClicked(CityInfoEntity city, View view) {
		try{
            if (listener != null){
				//存经纬度
				float longitude = (float) city.locationLng;
				// Coordinates are narrowed to float and written before onData runs, so they are
				// already stored when the listener is called.
				float latitude = (float) city.locationLat;
				AppPrefs.setSelectLongitude(longitude);
				AppPrefs.setSelectLatitude(latitude);
				listener.onData(city.cityName, city.cityId);
			}
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero items, so the grid shows nothing instead of failing.
		return cities == null ? 0 : cities.size();
	}

	public void setListener(DataCallback listener) {
		this.listener = listener;
	}


}
