/*
 * Shows a popup with a fixed title that lists services by name. Each row's icon comes from the
 * resolver's result for the service code and is loaded with center cropping. setupViews reads
 * rootView immediately, so createContentView must have assigned it before either constructor
 * reaches setupViews.
 */
package com.evnotor.home.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.evnotor.home.R;
import com.evnotor.home.entity.ApartmentRoomDetailsEntity;
import com.evnotor.home.popup.dropdown.BasePopupWindow;
import com.evnotor.home.utils.CommonUtils.FacilityIconResolver;
import com.evnotor.home.utils.ImageLoader;

import java.util.List;

public class ServiceMorePopupWindow extends BasePopupWindow {
    private Context context;
    private List<ApartmentRoomDetailsEntity.ServicesBean> services;

    public ServiceMorePopupWindow(Activity context, List<ApartmentRoomDetailsEntity.ServicesBean> items) {
        super(context);
        this.context = context;
        services = items;
        setupViews();
    }

    public ServiceMorePopupWindow(Activity context, int width, int height, List<ApartmentRoomDetailsEntity.ServicesBean> items) {
        super(context, width, height);
        this.context = context;
        services = items;
        setupViews();
    }

    /**
     * No initializer here: if the base constructor calls createContentView, an explicit "= null"
     * would run after super() and erase the inflated view.
     */
    private View rootView;

    public void setupViews() {
        ((TextView)rootView.findViewById(R.id.tittle)).setText("房间设施");
        rootView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        ListView listView = rootView.findViewById(R.id.list_view);
        // The adapter reads the services field directly, without a copy.
        listView.setAdapter(new ServiceMoreAdapter());
    }

    @Override
    public View createContentView() {
        rootView = inflateView(R.layout.activity_room_facility);
        return rootView;
    }

    @Override
    public View createMaskView() {
        return null;
    }

    /**
     * Does the same as the listener set in setupViews, and fires only when
     * ServiceMorePopupWindow_ViewBinding is attached to this popup.
     */
    @OnClick(R.id.img_close)
    public void onClick() {
        dismissPopup();
    }

    public class ServiceMoreAdapter extends BaseAdapter {

        /**
         * Reassigned on every getView call, so it only ever holds the row currently being bound.
         */
        private ViewHolder holder;

        @Override
        public int getCount() {
            // services must not be null, and an empty list shows no rows.
            return services.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // On first inflation the holder is stored as the view's tag, and a recycled row reads
            // it back instead of looking up its views again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_room_facility, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(services.get(position).name);
            // The resolver turns the service code into an icon source, which ImageLoader loads
            // into the row's img with center cropping.
            ImageLoader.load(context, FacilityIconResolver.getFacilityIcon(services.get(position).code), holder.img, new RequestOptions().centerCrop());
            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.tv)
            TextView tv;
            @BindView(R.id.img)
            ImageView img;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
