/*
 * Binds name and value rows of a bill's other-info section. The row whose name equals the receipt
 * label is recoloured and opens entity.receipt in a share web view when tapped.
 */
package com.evnotor.home.adapter.mine.bill;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.entity.bill.BillDetailItemEntity;
import com.evnotor.home.utils.IntentNavigator;

public class BillDetailReceiptAdapter extends BaseMultiItemAdapter<BillDetailItemEntity> {
    @Override
    protected void convert(BaseViewHolder helper, final BillDetailItemEntity entity) {
        TextView textView1 = helper.getView(R.id.tv_name);
        TextView textView2 = helper.getView(R.id.tv_value);
        textView1.setText(entity.name);
        textView2.setText(entity.value);
        // Only an exact name match gets the highlight colour and the click listener; every other
        // row gets bill_detail_textbg. The click casts mContext to Activity and passes 6009 and
        // null through to IntentNavigator unchanged.
        if("账单收据".equals(entity.name)){
            textView2.setTextColor(mContext.getResources().getColor(R.color.lookroom_submit_text_color));
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openShareWebView((Activity) mContext, entity.receipt, 6009, null);
                }
            });
        }else{
            textView2.setTextColor(mContext.getResources().getColor(R.color.bill_detail_textbg));
        }
     }

    @Override
    protected int getItemType(int position) {
        return R.layout.bill_other_info_son_item;
    }
}
