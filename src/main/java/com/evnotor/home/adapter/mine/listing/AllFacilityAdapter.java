/*
 * Shows facility options as rows the user can select, and keeps the picks in the list that
 * getSelected returns. getView fills a recycled holder with each Facility's name, deposit and
 * monthly price. It then draws the row as checked or unchecked, depending on whether that Facility
 * is in `selected`. A tap on a row adds or removes its Facility and calls notifyDataSetChanged, so
 * every visible row is rebound with the new state. Type values 1 to 3 each choose an icon, and a
 * selected row uses a second icon for the same type.
 */
package com.evnotor.home.adapter.mine.listing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.entity.facility.AllFacility;

import java.util.ArrayList;

public class AllFacilityAdapter extends BaseAdapter {

    /**
     * Caches a row's child views once, when the row is inflated. It is stored as the view's tag,
     * so recycled rows skip findViewById.
     */
    private class FacilityHolder {
        private TextView nameText;
        private TextView depositText;
        private TextView priceText;
        private ImageView icon;
        private ImageView checkIcon;
        private LinearLayout itemLayout;
    }

    private Context context;

    private ArrayList<AllFacility.Facility> facilities = new ArrayList<>();

    /**
     * Returns the same list that the click handler changes, not a copy. A caller therefore sees
     * later taps, and any change the caller makes alters which rows getView draws as checked.
     */
    public ArrayList<AllFacility.Facility> getSelected() {
        return selected;
    }

    /**
     * Membership is tested with contains and remove, so it follows Facility's equals. A tap adds a
     * Facility only when it is absent, so each Facility appears here at most once.
     */
    private ArrayList<AllFacility.Facility> selected = new ArrayList<>();



    /**
     * Keeps the caller's list by reference in place of the initial empty list. getCount reads its
     * size, so a null list throws on first layout.
     */
    public AllFacilityAdapter(Context context, ArrayList<AllFacility.Facility> facilities) {
        this.context = context;
        this.facilities = facilities;
    }

    @Override
    public int getCount() {
        return facilities.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FacilityHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_configure_select, null);
            holder = new FacilityHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tvNameTextView);
            holder.depositText = (TextView) convertView.findViewById(R.id.tvMoneyTextView);
            holder.priceText = (TextView) convertView.findViewById(R.id.tvConfigMoneyTextView);
            holder.icon = (ImageView) convertView.findViewById(R.id.tvImageview);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.tvChooseImageView);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.tvLinearLayout);
            convertView.setTag(holder);
        } else {
            holder = (FacilityHolder) convertView.getTag();
        }
        holder.nameText.setText(facilities.get(position).facilityName);
        holder.depositText.setText("押金：" + facilities.get(position).deposit + "元");
        holder.priceText.setText("增配费：" + facilities.get(position).price + "元/月");
        // For a type other than 1, 2 or 3, neither this switch nor the ones below set an icon, so
        // a recycled row keeps the previous row's icon.
        switch (facilities.get(position).type){
            case 1:
                holder.icon.setImageResource(R.mipmap.icon_xiyiji1);
                break;
            case 2:
                holder.icon.setImageResource(R.mipmap.icon_bingxiang1);
                break;
            case 3:
                holder.icon.setImageResource(R.mipmap.icon_dianshi1);
                break;
        }
        // A new listener is attached on every bind and captures this call's position, so a
        // recycled view always toggles the facility it now shows. Example: a tap on an unchecked
        // row at position 2 adds facilities[2]; the refresh then rebinds position 2, finds it in
        // selected, and draws it checked.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selected.contains(facilities.get(position))){
                    selected.remove(facilities.get(position));
                }else{
                    selected.add(facilities.get(position));
                }
                // Without this refresh the tapped row keeps its old colours and check icon until
                // it is scrolled off and rebound.
                notifyDataSetChanged();
            }
        });
        // Every branch below sets all three text colours, the check icon and the type icon. This
        // reset is needed because a recycled view may still carry the checked styling of another
        // row.
        if(selected.size()>0){
            if(selected.contains(facilities.get(position))){
                switch (facilities.get(position).type){
                    case 1:
                        holder.icon.setImageResource(R.mipmap.icon_xiyiji2);
                        break;
                    case 2:
                        holder.icon.setImageResource(R.mipmap.icon_bingxiang2);
                        break;
                    case 3:
                        holder.icon.setImageResource(R.mipmap.icon_dianshi2);
                        break;
                }
                // Selected rows draw their name, deposit and price in a single checked colour, and
                // show the selected check icon.
                holder.nameText.setTextColor(context.getResources().getColor(R.color.configuration_text_checked_background));
                holder.depositText.setTextColor(context.getResources().getColor(R.color.configuration_text_checked_background));
                holder.priceText.setTextColor(context.getResources().getColor(R.color.configuration_text_checked_background));
                holder.checkIcon.setImageResource(R.mipmap.logo_xuanzhong);
            }else{
                switch (facilities.get(position).type){
                    case 1:
                        holder.icon.setImageResource(R.mipmap.icon_xiyiji1);
                        break;
                    case 2:
                        holder.icon.setImageResource(R.mipmap.icon_bingxiang1);
                        break;
                    case 3:
                        holder.icon.setImageResource(R.mipmap.icon_dianshi1);
                        break;
                }
                holder.nameText.setTextColor(context.getResources().getColor(R.color.black_trans));
                holder.depositText.setTextColor(context.getResources().getColor(R.color.control_door_unusual_text));
                holder.priceText.setTextColor(context.getResources().getColor(R.color.control_door_text));
                holder.checkIcon.setImageResource(R.mipmap.logo_weixuanzhong);
            }
        }else{
            // An empty selection gives the same unchecked styling as the inner else branch.
            switch (facilities.get(position).type){
                case 1:
                    holder.icon.setImageResource(R.mipmap.icon_xiyiji1);
                    break;
                case 2:
                    holder.icon.setImageResource(R.mipmap.icon_bingxiang1);
                    break;
                case 3:
                    holder.icon.setImageResource(R.mipmap.icon_dianshi1);
                    break;
            }
            holder.nameText.setTextColor(context.getResources().getColor(R.color.black_trans));
            holder.depositText.setTextColor(context.getResources().getColor(R.color.control_door_unusual_text));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.control_door_text));
            holder.checkIcon.setImageResource(R.mipmap.logo_weixuanzhong);
        }
        return convertView;
    }
}
