/*
 * Fills the name and value rows of a bill's cost section. Rows named for one of four totals get
 * larger black text, and all other rows get the detail colour at size 14. A row with content
 * entries shows a divider and a detail link that opens a BillDetailFeePopup over the activity.
 * Finally, any non-empty value is recoloured by its first character.
 */
package com.evnotor.home.adapter.mine.bill;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.entity.bill.BillDetailItemEntity;
import com.evnotor.home.popup.BillDetailFeePopup;

public class BillDetailInfoAdapter extends BaseMultiItemAdapter<BillDetailItemEntity> {
    @Override
    protected void convert(BaseViewHolder helper, final BillDetailItemEntity entity) {
        TextView textViewName = helper.getView(R.id.tv_name);
        TextView textViewValue = helper.getView(R.id.tv_value);
        View textViewLine = helper.getView(R.id.v_v);
        TextView textViewDesc = helper.getView(R.id.tv_detail);
        // The four literal total names share one style: black at 16. Any other name, including
        // null, gets size 14 in bill_detail_textbg.
        if("实付总额".equals(entity.name)){
            textViewValue.setTextColor(Color.BLACK);
            textViewValue.setTextSize(16);
        }else if("应付总额".equals(entity.name)){
            textViewValue.setTextColor(Color.BLACK);
            textViewValue.setTextSize(16);
        }else if("实退总额".equals(entity.name)){
            textViewValue.setTextColor(Color.BLACK);
            textViewValue.setTextSize(16);
        }else if("应退总额".equals(entity.name)){
            textViewValue.setTextColor(Color.BLACK);
            textViewValue.setTextSize(16);
        }else{
            textViewValue.setTextColor(mContext.getResources().getColor(R.color.bill_detail_textbg));
            textViewValue.setTextSize(14);
        }
        textViewName.setText(entity.name);
        textViewValue.setText(entity.value);

        // The divider and detail link appear only when content is non-null and has at least one
        // entry.
        if (entity.content != null && entity.content.size() > 0) {
            textViewLine.setVisibility(View.VISIBLE);
            textViewDesc.setVisibility(View.VISIBLE);
            textViewDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts mContext to Activity, so this adapter needs an Activity context; the
                    // popup is anchored on the window's decor view.
                    BillDetailFeePopup.create((Activity) mContext, entity.content).showAt(((Activity) mContext).getWindow().getDecorView());
                }
            });
        } else {
            textViewLine.setVisibility(View.GONE);
            textViewDesc.setVisibility(View.GONE);
        }
        // This check runs after the colour chosen above and replaces it for every non-empty value.
        // For example, "-12.00" gets bill_minus_textcolor and "12.00" gets bill_detail_textbg, so
        // black remains only when the value is null or empty; the text size is kept either way.
        if(entity.value != null && entity.value.length() > 0 ){
            String l = String.valueOf(entity.value.charAt(0));
            if("-".equals(l)){
                textViewValue.setTextColor(mContext.getResources().getColor(R.color.bill_minus_textcolor));
            }else{
                textViewValue.setTextColor(mContext.getResources().getColor(R.color.bill_detail_textbg));
            }
        }
    }

    @Override
    protected int getItemType(int position) {
        return R.layout.bill_detail_info_son_item;
    }
}
