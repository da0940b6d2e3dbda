/*
 * Shows a popup with a fixed title that lists store services by name, each with an icon resolved
 * from its code and loaded with center cropping. Only the listener set in setupViews closes it,
 * since no onClick method is declared here. setupViews reads rootView immediately, so
 * createContentView must have assigned it before either constructor calls setupViews.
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

import com.bumptech.glide.request.RequestOptions;
import com.evnotor.home.R;
import com.evnotor.home.entity.ApartmentRoomDetailsEntity;
import com.evnotor.home.popup.dropdown.BasePopupWindow;
import com.evnotor.home.utils.CommonUtils.FacilityIconResolver;
import com.evnotor.home.utils.ImageLoader;

import java.util.List;

public class StoreMorePopupWindow extends BasePopupWindow {
    private Context context;
    private List<ApartmentRoomDetailsEntity.StoreServicesBean> storeServices;

    public StoreMorePopupWindow(Activity activity,  List<ApartmentRoomDetailsEntity.StoreServicesBean> storeServices) {
        super(activity);
        this.context = activity;
        this.storeServices = storeServices;
        setupViews();
    }

    public StoreMorePopupWindow(Activity activity, int width, int height, List<ApartmentRoomDetailsEntity.StoreServicesBean> storeServices) {
        super(activity, width, height);
        this.context = activity;
        this.storeServices = storeServices;
        setupViews();
    }

    /**
     * No initializer here: if the base constructor calls createContentView, an explicit "= null"
     * would run after super() and clear the inflated view.
     */
    private View rootView;

    public void setupViews() {
        ((TextView)rootView.findViewById(R.id.tittle)).setText("生活服务");
        rootView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        ListView listView = rootView.findViewById(R.id.list_view);
        // The adapter reads storeServices directly from the outer class, without a copy.
        listView.setAdapter(new StoreAdapter());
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

    public class StoreAdapter extends BaseAdapter{

        /**
         * Reassigned on every getView call, so it only refers to the row currently being bound.
         */
        private ViewHolder holder;

        @Override
        public int getCount() {
            // storeServices must not be null, and an empty list gives no rows.
            return storeServices.size();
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
            // The holder is kept as the row view's tag, so a recycled row skips the view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_room_facility, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(storeServices.get(position).name);
            // FacilityIconResolver turns the store-service code into an icon source, which
            // ImageLoader loads into img with center cropping.
            ImageLoader.load(context, FacilityIconResolver.getFacilityIcon(storeServices.get(position).code), holder.img, new RequestOptions().centerCrop());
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
