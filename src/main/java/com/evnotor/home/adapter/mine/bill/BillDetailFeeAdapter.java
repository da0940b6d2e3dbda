/*
 * Binds each BillDetailItemEntity as a plain name and value pair into the bill_detail_fee_item
 * layout.
 */
package com.evnotor.home.adapter.mine.bill;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.entity.bill.BillDetailItemEntity;

public class BillDetailFeeAdapter extends BaseMultiItemAdapter<BillDetailItemEntity> {
    @Override
    protected void convert(BaseViewHolder helper, BillDetailItemEntity entity) {
        TextView textView1 = helper.getView(R.id.tv_name);
        TextView textView2 = helper.getView(R.id.tv_value);
        textView1.setText(entity.name);
        textView2.setText(entity.value);
    }

    /**
     * Every position returns the same layout id as its type, so this adapter has only one kind of
     * row.
     */
    @Override
    protected int getItemType(int position) {
        return R.layout.bill_detail_fee_item;
    }
}
