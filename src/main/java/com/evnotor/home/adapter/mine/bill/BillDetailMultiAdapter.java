/*
 * Lists the sections of a bill's detail page. Each item's title selects its view type, and each
 * type maps to its own layout. convert fills a section by building a nested RecyclerView over
 * item.desc with a section-specific child adapter. The remark section instead fills two text
 * views, with fallback texts when data is missing.
 */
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

public class BillDetailMultiAdapter extends BaseQuickAdapter<BillDetailMultiTypeItemEntity, BaseViewHolder> {
    public BillDetailMultiAdapter() {
        // Starts with no items; data is supplied later, for example through replaceData.
        super(null);

        // The section title decides the view type
        setMultiTypeDelegate(new MultiTypeDelegate<BillDetailMultiTypeItemEntity>() {
            @Override
            protected int getItemType(BillDetailMultiTypeItemEntity entity) {
                switch (entity.title){
                    case "":
                        entity.type = BillDetailMultiTypeItemEntity.BILL_INFO;
                        break;
                    case "费用信息":
                        entity.type = BillDetailMultiTypeItemEntity.COST_INFO;
                        break;
                    case "备注信息":
                        entity.type = BillDetailMultiTypeItemEntity.REMARK_INFO;
                        break;
                    case "其他信息":
                        entity.type = BillDetailMultiTypeItemEntity.OTHER_INFO;
                        break;
                }
                return entity.type;
            }
        });

        // Each of the four types gets its own layout; convert switches on these same constants.
        getMultiTypeDelegate().registerItemType(BillDetailMultiTypeItemEntity.BILL_INFO, R.layout.bill_detail_info_item)
                .registerItemType(BillDetailMultiTypeItemEntity.COST_INFO, R.layout.bill_cost_info_item)
                .registerItemType(BillDetailMultiTypeItemEntity.REMARK_INFO, R.layout.bill_remark_info_item)
                .registerItemType(BillDetailMultiTypeItemEntity.OTHER_INFO, R.layout.bill_other_info_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillDetailMultiTypeItemEntity item) {
        switch (helper.getItemViewType()) {
            case BillDetailMultiTypeItemEntity.BILL_INFO:
                // Every bind creates a new layout manager and child adapter, so a recycled section
                // view gets its nested list rebuilt from item.desc.
                RecyclerView statusList = helper.getView(R.id.rv_bill_detail_item);
                statusList.setLayoutManager(new LinearLayoutManager(mContext));
                BillDetailStatusAdapter statusAdapter = new BillDetailStatusAdapter();
                statusAdapter.replaceData(item.desc);
                statusList.setAdapter(statusAdapter);
                break;
            case BillDetailMultiTypeItemEntity.COST_INFO:
                TextView costTitle = helper.getView(R.id.tv_bill_cost_info);
                costTitle.setText(item.title);
                RecyclerView costList = helper.getView(R.id.rv_bill_cost_info);
                costList.setLayoutManager(new LinearLayoutManager(mContext));
                // Cost rows use BillDetailInfoAdapter, which styles totals and opens fee popups.
                BillDetailInfoAdapter costAdapter = new BillDetailInfoAdapter();
                costAdapter.replaceData(item.desc);
                costList.setAdapter(costAdapter);
                break;
            case BillDetailMultiTypeItemEntity.REMARK_INFO:
                TextView remarkTitle = helper.getView(R.id.tv_bill_remark_info);
                TextView textViewName = helper.getView(R.id.tv_remark_title);
                TextView textViewRemark = helper.getView(R.id.tv_remark);
                remarkTitle.setText(item.title);
                // Only the first desc entry is used. A null or empty name falls back to "备注", and
                // a null or empty value falls back to "无". For example, name "" with value "x"
                // shows "备注" and "x". An empty or null list shows both fallbacks.
                ArrayList<BillDetailItemEntity> remark  = item.desc;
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
            case BillDetailMultiTypeItemEntity.OTHER_INFO:
                TextView otherTitle = helper.getView(R.id.tv_bill_other_info);
                otherTitle.setText(item.title);
                RecyclerView otherList = helper.getView(R.id.rv_bill_other_info);
                otherList.setLayoutManager(new LinearLayoutManager(mContext));
                // The other-info section uses BillDetailReceiptAdapter so that its receipt row can
                // be tapped.
                BillDetailReceiptAdapter otherAdapter = new BillDetailReceiptAdapter();
                otherAdapter.replaceData(item.desc);
                otherList.setAdapter(otherAdapter);
                break;
        }
    }
}
