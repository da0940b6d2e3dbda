/*
 * Fills one row layout from one of two sources, chosen by `mode`. In "bill" mode the rows come
 * from bill.items and show price times count with a fixed one-month period. In any other mode the
 * rows come from facilities and show the deposit and the monthly price times `unit`. Both branches
 * rewrite the two label views, so a recycled row never keeps the other mode's wording.
 */
package com.evnotor.home.adapter.mine.listing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.entity.bill.BillEntity;
import com.evnotor.home.entity.facility.AddFacility;

import java.util.List;

public class BillFacilityAdapter extends BaseAdapter {

    private BillEntity.billList bill;
    private List<AddFacility.Facility> facilities;
    private Context context;
    /**
     * getCount and getView both call mode.equals, so mode must not be null.
     */
    String mode;
    private String unit;
    /**
     * bill is read only in "bill" mode and facilities only in other modes, so the source that goes
     * unused may be null.
     */
    public BillFacilityAdapter(Context context, String mode, BillEntity.billList bill, List<AddFacility.Facility> facilities, String unit) {
        this.context = context;
        this.mode = mode;
        this.bill = bill;
        this.facilities = facilities;
        this.unit = unit;
    }

    @Override
    public int getCount() {
        // In "bill" mode the count follows bill.items and is 0 when items is null. Any other mode
        // counts facilities, which then must not be null.
        if (mode.equals("bill")) {
            return bill.items != null ? bill.items.size() : 0;
        } else {
            return facilities.size();
        }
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
        ItemViewHolder holder = null;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = View.inflate(context, R.layout.item_add_list, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.add_name_text);
            holder.useMoneyText = (TextView) convertView.findViewById(R.id.tvUseMoneyTextView);
            holder.depositText = (TextView) convertView.findViewById(R.id.tvDepositTextView);
            holder.firstLabel = (TextView) convertView.findViewById(R.id.add_image_first);
            holder.secondLabel = (TextView) convertView.findViewById(R.id.add_image_second);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        if (mode.equals("bill")) {
            holder.firstLabel.setText("费用");
            holder.secondLabel.setText("周期");
            // This index is reached only when bill.items is non-null, because getCount reports 0
            // rows for a null items list.
            holder.nameText.setText(bill.items.get(position).name);
            // Example: price 50 and count 2 show as "50元/月 ×2". The period text below is always
            // the fixed one-month string.
            holder.useMoneyText.setText(bill.items.get(position).price + "元/月 ×" + bill.items.get(position).count);
            holder.depositText.setText("1个月");
        } else {
            holder.nameText.setText(facilities.get(position).facilityName);
            holder.useMoneyText.setText(facilities.get(position).deposit + "元");
            holder.firstLabel.setText("押金");
            // unit is appended as given. Example: price 30 and unit "3" show as "30元/月 ×3". When
            // unit is null, string concatenation prints null.
            holder.depositText.setText(facilities.get(position).price + "元/月" + " ×" + unit);
            holder.secondLabel.setText("费用");
        }
        return convertView;
    }

    /**
     * Holds the five text views of one inflated row and is kept as that row's tag.
     */
    public static class ItemViewHolder {
        public TextView nameText;
        public TextView useMoneyText;
        public TextView depositText;
        public TextView firstLabel;
        public TextView secondLabel;
    }
}
