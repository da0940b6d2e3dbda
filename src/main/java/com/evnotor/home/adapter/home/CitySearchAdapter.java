/*
 * Shows city names from a search in a grid and reports the one that was tapped. Each position
 * pairs a display name from names with the id at the same index of the comma-separated hot-city id
 * string, which is read from AppPrefs once when the adapter is built. On a tap, with a listener
 * set, the listener receives the name and the parsed id. The coordinates of the first entry in
 * cities whose name equals the tapped name are then saved to AppPrefs.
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
import com.evnotor.home.entity.city.City;
import com.evnotor.home.home.DataCallback;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.utils.NumberUtils;

import java.util.Arrays;
import java.util.List;

public class CitySearchAdapter extends RecyclerView.Adapter<CitySearchAdapter.CityViewHolder> {

    public static final int SPAN_COUNT = 3;

    private Context context;
    private List<String> names;
    /**
     * Split once at construction; the id at position i here is used for the name at position i of
     * names, so both lists have to stay in the same order.
     */
    private List<String> allNames = Arrays.asList(AppPrefs.getHotCityId().split(","));
    private DataCallback listener;
    private List<City> cities;

    public CitySearchAdapter(Context context, List<String> names, List<City> cities) {
        this.context = context;
        this.names = names;
        this.cities = cities;
    }

    public static class CityViewHolder extends RecyclerView.ViewHolder {

        FrameLayout container;
        TextView nameView;

        public CityViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.cp_grid_item_layout);
            nameView = (TextView) itemView.findViewById(R.id.cp_gird_item_name);
        }
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.city_grid_item_layout, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CityViewHolder holder, int position) {
        final int index = holder.getAdapterPosition();
        final String name = names.get(index);
        final String cityId = allNames.get(index);
        // A null name leaves the holder as it was: no text and no click handler are set for this
        // bind.
        if (name == null) {
            return;
        }
        holder.nameView.setText(name);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        int size = cities.size();
                        // An empty name is ignored on tap, so neither the listener nor AppPrefs is
                        // touched.
                        if (!name.isEmpty()){
                            listener.onData(name, NumberUtils.toLong(cityId));
                            //存经纬度
                            for (int i = 0; i < size; i++){
                                if (cities.get(i).name.equals(name)){
                                    float longitude = (float) cities.get(i).locationLng;
                                    float latitude = (float) cities.get(i).locationLat;
                                    AppPrefs.setSelectLongitude(longitude);
                                    AppPrefs.setSelectLatitude(latitude);
                                    break;
                                }
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return names == null ? 0 : names.size();
    }

    public void setListener(DataCallback listener) {
        this.listener = listener;
    }


}
