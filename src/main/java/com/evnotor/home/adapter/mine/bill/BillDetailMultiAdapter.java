package com.evnotor.home.adapter.mine.bill;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.evnotor.home.R;
import com.evnotor.home.entity.bill.BillDetailItemEntity;
import com.evnotor.home.entity.bill.BillDetailMultiTypeItemEntity;

import java.util.ArrayList;

/**
 * Outer list of bill detail sections. Each section renders its desc entries through its own inner
 * adapter, or directly for remarks.
 */
public class BillDetailMultiAdapter extends BaseQuickAdapter<BillDetailMultiTypeItemEntity, BaseViewHolder> {
    public BillDetailMultiAdapter() {
        // Starts without data; sections are supplied later through the adapter's data setters.
        super(null);

        // The section title decides the view type
        setMultiTypeDelegate(new MultiTypeDelegate<BillDetailMultiTypeItemEntity>() {
            @Override
            protected int getItemType(BillDetailMultiTypeItemEntity entity) {
                // The title must not be null, since switching on a null String throws. An empty
                // title marks the status section. A title matching no case leaves entity.type
                // unchanged, so it must already hold one of the types registered below.
                switch (entity.title){
                    case "":
                        entity.type = 1;
                        break;
                    case "费用信息":
                        entity.type = 2;
                        break;
                    case "备注信息":
                        entity.type = 3;
                        break;
                    case "其他信息":
                        entity.type = 4;
                        break;
                }
                return entity.type;
            }
        });

        // These numbers must match those assigned in getItemType above. A type with no registered
        // layout cannot be inflated.
        getMultiTypeDelegate().registerItemType(1, R.layout.bill_detail_info_item)
                .registerItemType(2, R.layout.bill_cost_info_item)
                .registerItemType(3, R.layout.bill_remark_info_item)
                .registerItemType(4, R.layout.bill_other_info_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillDetailMultiTypeItemEntity item) {
        // Inner lists get a new layout manager and adapter on every bind, so a recycled row never
        // keeps the previous section's entries.
        switch (helper.getItemViewType()) {
            case 1:
                RecyclerView recyclerView1 = helper.getView(R.id.rv_bill_detail_item);
                recyclerView1.setLayoutManager(new LinearLayoutManager(mContext));
                BillDetailStatusAdapter adapter1 = new BillDetailStatusAdapter();
                adapter1.replaceData(item.desc);
                recyclerView1.setAdapter(adapter1);
                break;
            case 2:
                TextView textViewTitle2 = helper.getView(R.id.tv_bill_cost_info);
                textViewTitle2.setText(item.title);
                RecyclerView recyclerView2 = helper.getView(R.id.rv_bill_cost_info);
                recyclerView2.setLayoutManager(new LinearLayoutManager(mContext));
                BillDetailInfoAdapter adapter2 = new BillDetailInfoAdapter();
                adapter2.replaceData(item.desc);
                recyclerView2.setAdapter(adapter2);
                break;
            case 3:
                TextView textViewTitle3 = helper.getView(R.id.tv_bill_remark_info);
                TextView textViewName = helper.getView(R.id.tv_remark_title);
                TextView textViewRemark = helper.getView(R.id.tv_remark);
                textViewTitle3.setText(item.title);
                ArrayList<BillDetailItemEntity> remark  = item.desc;
                // Only the first desc entry is used. A null or empty list shows the default label
                // and placeholder text. The value check runs last, so it alone decides the remark
                // text.
                if(remark != null && remark.size() > 0){
                    textViewName.setText(remark.get(0).name);
                    if(remark.get(0).name != null && !remark.get(0).name.isEmpty()){
                        textViewName.setText(remark.get(0).name);
                    }else{
                        textViewName.setText("备注");
                    }
                    if(remark.get(0).value != null && !remark.get(0).value.isEmpty()){
                        textViewRemark.setText(remark.get(0).value);
                    }else{
                        textViewRemark.setText("无");
                    }
                }else{
                    textViewName.setText("备注");
                    textViewRemark.setText("无");
                }
                break;
            case 4:
                TextView textViewTitle4 = helper.getView(R.id.tv_bill_other_info);
                textViewTitle4.setText(item.title);
                RecyclerView recyclerView4 = helper.getView(R.id.rv_bill_other_info);
                recyclerView4.setLayoutManager(new LinearLayoutManager(mContext));
                BillDetailReceiptAdapter adapter4 = new BillDetailReceiptAdapter();
                adapter4.replaceData(item.desc);
                recyclerView4.setAdapter(adapter4);
                break;
        }
    }
}
