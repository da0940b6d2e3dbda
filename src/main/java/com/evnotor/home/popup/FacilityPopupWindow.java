/*
 * Shows a popup that lists room facilities, each as a name with an icon picked from its numeric
 * type. The first two constructors fill the public-area list and leave isPrivate false. The third
 * fills the private list and sets the flag. In every adapter method and in the title choice,
 * isPrivate decides which list is read, and only that list has been assigned. setupViews reads
 * rootView at once, so createContentView must already have assigned it.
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

import com.evnotor.home.R;
import com.evnotor.home.entity.DisperseRoomDetailEntity;
import com.evnotor.home.popup.dropdown.BasePopupWindow;

import java.util.List;

public class FacilityPopupWindow extends BasePopupWindow {
    private Context context;
    private List<DisperseRoomDetailEntity.FacilityItemsBean> items;
    private List<DisperseRoomDetailEntity.PrivateFacilityItems> privateItems;
    /**
     * Stays false unless the third constructor ran, and while it is false only items is read.
     */
    private boolean isPrivate;

    public FacilityPopupWindow(Activity context, List<DisperseRoomDetailEntity.FacilityItemsBean> items) {
        super(context);
        this.context = context;
        this.items = items;
        setupViews();
    }

    public FacilityPopupWindow(Activity context, int width, int height, List<DisperseRoomDetailEntity.FacilityItemsBean> items) {
        super(context, width, height);
        this.context = context;
        this.items = items;
        setupViews();
    }

    /**
     * Pass true here: this constructor sets only privateItems, while false makes the adapter read
     * items, which is never assigned on this path.
     */
    public FacilityPopupWindow(Activity context, int width, int height, List<DisperseRoomDetailEntity.PrivateFacilityItems> items, boolean is) {
        //支持私有化
        super(context, width, height);
        this.context = context;
        this.privateItems = items;
        // isPrivate must be assigned before setupViews, which reads it to choose the title.
        this.isPrivate = is;
        setupViews();
    }

    /**
     * This field must have no initializer. If the base constructor calls createContentView, an
     * explicit "= null" would run after super() and wipe the inflated view.
     */
    private View rootView;

    public void setupViews() {
        rootView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        ListView listView = rootView.findViewById(R.id.list_view);
        // The adapter reads the outer class's lists and flag directly, without a copy.
        listView.setAdapter(new ServiceMoreAdapter());

        if (isPrivate) {
            ((TextView) rootView.findViewById(R.id.tittle)).setText("房间设施");
        } else {
            ((TextView) rootView.findViewById(R.id.tittle)).setText("公共区域设施");
        }
    }

    @Override
    public View createContentView() {
        rootView = inflateView(R.layout.activity_room_facility);
        return rootView;
    }

    /**
     * Does the same as the listener set in setupViews, and fires only when a
     * FacilityPopupWindow_ViewBinding is created for this popup.
     */
    @OnClick(R.id.img_close)
    public void onClick() {
        dismissPopup();
    }

    @Override
    public View createMaskView() {
        // This popup supplies no mask view.
        return null;
    }

    public class ServiceMoreAdapter extends BaseAdapter {

        /**
         * Holds the holder of the row bound most recently. Every getView call reassigns it, so it
         * carries no state between rows.
         */
        private ViewHolder holder;

        @Override
        public int getCount() {
            // Row count comes from whichever list the flag selects, and an empty list shows no
            // rows.
            if (isPrivate) {
                return privateItems.size();
            } else {
                return items.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0 for every position, and this adapter's
            // own code uses neither.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its holder as the view's tag, so the tv and img lookups run
            // once per row view rather than once per bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_room_facility, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (isPrivate) {
                holder.tv.setText(privateItems.get(position).name);
            } else {
                holder.tv.setText(items.get(position).name);
            }
            // Stays 0 for any type outside 1 to 13, and setBackgroundResource(0) then clears the
            // icon's background.
            int tempResources = 0;
            if (isPrivate) {
                // Types 1 to 13 map to icons: type 3 selects air_conditioners and type 13 selects
                // more. The public-item switch below uses the same table, so any change must be
                // made in both.
                switch (privateItems.get(position).type) {
                    case 1:
                        tempResources = R.mipmap.bed;
                        break;
                    case 2:
                        tempResources = R.mipmap.washing_machine;
                        break;
                    case 3:
                        tempResources = R.mipmap.air_conditioners;
                        break;
                    case 4:
                        tempResources = R.mipmap.refrigerator;
                        break;
                    case 5:
                        tempResources = R.mipmap.television;
                        break;
                    case 6:
                        tempResources = R.mipmap.wifi_adaptor;
                        break;
                    case 7:
                        tempResources = R.mipmap.woodensofa;
                        break;
                    case 8:
                        tempResources = R.mipmap.teapoy;
                        break;
                    case 9:
                        tempResources = R.mipmap.study_table;
                        break;
                    case 10:
                        tempResources = R.mipmap.dinning_table;
                        break;
                    case 11:
                        tempResources = R.mipmap.pawn;
                        break;
                    case 12:
                        tempResources = R.mipmap.shelve;
                        break;
                    case 13:
                        tempResources = R.mipmap.more;
                        break;
                }
            } else {
                switch (items.get(position).type) {
                    case 1:
                        tempResources = R.mipmap.bed;
                        break;
                    case 2:
                        tempResources = R.mipmap.washing_machine;
                        break;
                    case 3:
                        tempResources = R.mipmap.air_conditioners;
                        break;
                    case 4:
                        tempResources = R.mipmap.refrigerator;
                        break;
                    case 5:
                        tempResources = R.mipmap.television;
                        break;
                    case 6:
                        tempResources = R.mipmap.wifi_adaptor;
                        break;
                    case 7:
                        tempResources = R.mipmap.woodensofa;
                        break;
                    case 8:
                        tempResources = R.mipmap.teapoy;
                        break;
                    case 9:
                        tempResources = R.mipmap.study_table;
                        break;
                    case 10:
                        tempResources = R.mipmap.dinning_table;
                        break;
                    case 11:
                        tempResources = R.mipmap.pawn;
                        break;
                    case 12:
                        tempResources = R.mipmap.shelve;
                        break;
                    case 13:
                        tempResources = R.mipmap.more;
                        break;
                }
            }

            // The icon is set as the view's background, not as its image source.
            holder.img.setBackgroundResource(tempResources);
            return convertView;
        }

        /**
         * ButterKnife.bind fills these fields through the matching ViewBinding class, which throws
         * if the row layout lacks tv or img.
         */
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
