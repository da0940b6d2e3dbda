/*
 * Backs a ListView of bills, and each row shows the bill name, a time, a status label with an
 * icon, and a signed amount. The showFinishTime flag, set only by the three-argument constructor,
 * changes which timestamp is shown and removes the payment prompt from unpaid rows. Rows are
 * recycled through a holder stored in the view tag. The label, colour and sign all come from each
 * bill's numeric type and status.
 */
package com.evnotor.home.adapter.mine.bill;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.entity.bill.BillEntity;
import com.evnotor.home.utils.NumberUtils;

import java.util.ArrayList;

import online.bellenex.DateUtils;
import online.bellenex.StringUtils;

public class BillListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BillEntity.billList> bills = new ArrayList<>();

    /**
     * The two-argument constructor leaves this false, so the row shows the creation time and the
     * payment prompt.
     */
    private boolean showFinishTime = false;

    /**
     * Keeps the caller's list by reference, so later changes to it show up on the next
     * notifyDataSetChanged.
     */
    public BillListAdapter(Context context, ArrayList<BillEntity.billList> bills) {
        this.context = context;
        this.bills = bills;
    }

    public BillListAdapter(Context context, ArrayList<BillEntity.billList> bills, boolean showFinishTime) {
        this.context = context;
        this.bills = bills;
        this.showFinishTime = showFinishTime;
    }

    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A new row is inflated with a null parent and its holder is stored as the tag; a recycled
     * convertView returns its holder through getTag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BillListViewHolder billListViewHolder;
        View billListView = null;

        if (convertView == null) {

            billListViewHolder = new BillListViewHolder();
            billListView = View.inflate(context, R.layout.fragment_newbill_item, null);
            billListViewHolder.rentTypeText = (TextView) billListView.findViewById(R.id.itemRentType);
            billListViewHolder.timeText = (TextView) billListView.findViewById(R.id.itemTimeText);
            billListViewHolder.moneyText = (TextView) billListView.findViewById(R.id.realMoney);
            billListViewHolder.statusText = (TextView) billListView.findViewById(R.id.itemBillStatus);
            billListViewHolder.itemImage = (ImageView) billListView.findViewById(R.id.itemBillImg);

            billListView.setTag(billListViewHolder);

        } else {
            billListViewHolder = (BillListViewHolder) convertView.getTag();
            billListView = convertView;
        }

        billListViewHolder.rentTypeText.setText(bills.get(position).billName);

        // In finish mode, bills of type 6 or 12 with status 1 or 4 still show the creation time,
        // and all others show the finish time. For example, type 6 with status 2 shows
        // finishDateTimestamp.
        if (showFinishTime){
            if ((bills.get(position).type==6 || bills.get(position).type==12)&&(bills.get(position).status==1||bills.get(position).status==4)){
                billListViewHolder.timeText.setText(DateUtils.formatSlashDateMinute(bills.get(position).createDateTimestamp));
            } else {
                billListViewHolder.timeText.setText(DateUtils.formatSlashDateMinute(bills.get(position).finishDateTimestamp));
            }
        }else{
            billListViewHolder.timeText.setText(DateUtils.formatSlashDateMinute(bills.get(position).createDateTimestamp));
        }

        // Status 1 shows the "查看" label for types 6 and 12. For other types it shows "立即支付", or in
        // finish mode an empty label with an INVISIBLE icon that still takes up space. Status 4
        // shows "支付中" with the icon hidden, and every other status shows "查看".
        if (bills.get(position).status == 1) {
            if (bills.get(position).type == 6 || bills.get(position).type == 12) {
                billListViewHolder.statusText.setText("查看");
                billListViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.bill_price_textcolor));
                billListViewHolder.itemImage.setVisibility(View.VISIBLE);
            } else {
                if (!showFinishTime) {
                    billListViewHolder.statusText.setText("立即支付");
                    billListViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.colorCodeButton));
                    billListViewHolder.itemImage.setVisibility(View.VISIBLE);
                } else {
                    billListViewHolder.statusText.setText("");
                    billListViewHolder.itemImage.setVisibility(View.INVISIBLE);
                }
            }
        } else if (bills.get(position).status == 4) {
            billListViewHolder.statusText.setText("支付中");
            billListViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.bill_price_textcolor));
            billListViewHolder.itemImage.setVisibility(View.INVISIBLE);
        }
        else {
            billListViewHolder.statusText.setText("查看");
            billListViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.bill_price_textcolor));
            billListViewHolder.itemImage.setVisibility(View.VISIBLE);
        }

        // Rows of type 6 or 12, or with status 1 or 4, show the amount in the price colour. Other
        // rows are shown as negative in the minus colour. A "-" anywhere in billFee selects the
        // refund or negative formatter; otherwise the text is prefixed with "￥" or "-￥". For
        // example, type 3 with status 2 and fee "50" shows "-￥" plus formatMoney(50.0).
        if (bills.get(position).type==6 || bills.get(position).type==12 || bills.get(position).status == 1 || bills.get(position).status == 4 ){
            if (bills.get(position).billFee.contains("-")){
                billListViewHolder.moneyText.setText(StringUtils.formatRefundAmount(StringUtils.formatMoney(
                        NumberUtils.toDouble(bills.get(position).billFee))));
                billListViewHolder.moneyText.setTextColor(context.getResources().getColor(R.color.bill_price_textcolor));
            }else {
                billListViewHolder.moneyText.setText("￥"+StringUtils.formatMoney(NumberUtils.toDouble(bills.get(position).billFee)));
                billListViewHolder.moneyText.setTextColor(context.getResources().getColor(R.color.bill_price_textcolor));
            }
        } else {
            if (bills.get(position).billFee.contains("-")){
                billListViewHolder.moneyText.setText(StringUtils.formatNegativeAmount(StringUtils.formatMoney(
                        NumberUtils.toDouble(bills.get(position).billFee))));
                billListViewHolder.moneyText.setTextColor(context.getResources().getColor(R.color.bill_minus_textcolor));
            }else {
                billListViewHolder.moneyText.setText("-￥"+StringUtils.formatMoney(NumberUtils.toDouble(bills.get(position).billFee)));
                billListViewHolder.moneyText.setTextColor(context.getResources().getColor(R.color.bill_minus_textcolor));
            }
        }

        return billListView;
    }

    /**
     * One holder is stored in each row view's tag so the five views are looked up only once per
     * inflated row.
     */
    public class BillListViewHolder {
        TextView rentTypeText;
        TextView timeText;
        TextView moneyText;
        TextView statusText;
        ImageView itemImage;
    }
}
