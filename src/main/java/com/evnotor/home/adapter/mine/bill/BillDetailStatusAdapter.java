/*
 * Binds the name and value rows of a bill's status section, highlighting two particular status
 * values.
 */
package com.evnotor.home.adapter.mine.bill;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.entity.bill.BillDetailItemEntity;

public class BillDetailStatusAdapter extends BaseMultiItemAdapter<BillDetailItemEntity> {

    @Override
    protected void convert(BaseViewHolder helper, BillDetailItemEntity entity) {
        TextView textView1 = helper.getView(R.id.tv_name);
        TextView textView2 = helper.getView(R.id.tv_value);
        // Exactly two literal values get book_button_bg; any other value, including null, gets
        // bill_detail_textbg.
        if("待付款".equals(entity.value) || "退款中".equals(entity.value)){
            textView2.setTextColor(mContext.getResources().getColor(R.color.book_button_bg));
        }else{
            textView2.setTextColor(mContext.getResources().getColor(R.color.bill_detail_textbg));
        }
        textView1.setText(entity.name);
        textView2.setText(entity.value);
    }

    @Override
    protected int getItemType(int position) {
        return R.layout.bill_detail_info_son_item;
    }
}
