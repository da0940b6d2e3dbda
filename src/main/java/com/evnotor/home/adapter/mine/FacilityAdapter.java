/*
 * Lists the facilities charged on an order, one plain ListView row each. A row shows the
 * facility's name, its deposit, and its monthly price followed by a month count fixed at
 * construction. Rows reuse the item_add_list layout and the ItemViewHolder that AddListAdapter
 * declares, and that holder is cached in each row's tag.
 */
package com.evnotor.home.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.adapter.mine.addlist.AddListAdapter.ItemViewHolder;
import com.evnotor.home.entity.order.PaymentOrderEntity;

import java.util.List;

public class FacilityAdapter extends BaseAdapter {
    private Context context;
    private List<PaymentOrderEntity.Facility> facilities;
    private LayoutInflater inflater;
    /**
     * Number of months billed. It is shown after the price as a multiplier and is not multiplied
     * into any amount here.
     */
    private int monthCount;

    public FacilityAdapter(Context context, List<PaymentOrderEntity.Facility> facilities,int monthCount) {
        this.context = context;
        this.facilities  = facilities;
        this.inflater = LayoutInflater.from(context);
        this.monthCount = monthCount;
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ItemViewHolder holder = null;
        if(convertView == null){
            holder = new ItemViewHolder();
            convertView = View.inflate(context, R.layout.item_add_list,null);
            holder.nameText = convertView.findViewById(R.id.add_name_text);
            holder.useMoneyText = convertView.findViewById(R.id.tvUseMoneyTextView);
            holder.depositText = convertView.findViewById(R.id.tvDepositTextView);
            holder.firstLabel = convertView.findViewById(R.id.add_image_first);
            holder.secondLabel = convertView.findViewById(R.id.add_image_second);
            convertView.setTag(holder);
        }else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.nameText.setText(facilities.get(i).facilityName);
        // The first label is fixed to "押金" (deposit) beside the deposit amount, and the second,
        // "费用" (fee), sits beside the price line.
        holder.firstLabel.setText("押金");
        holder.useMoneyText.setText(facilities.get(i).deposit+"元");
        holder.secondLabel.setText("费用");
        holder.depositText.setText(facilities.get(i).price+"元/月"+" ×"+monthCount);
        return convertView;
    }

    public static class ViewHolder{
        public TextView nameText;
        public TextView useMoneyText;
        public TextView depositText;
        public TextView firstImageText;
        public TextView secondImageText;
    }
}
