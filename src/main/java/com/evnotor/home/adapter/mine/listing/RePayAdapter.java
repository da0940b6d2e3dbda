/*
 * Shows a repayment schedule as a table whose first row is a header and whose other rows are plan
 * entries. getCount adds one row for the header, and getView maps position n (n ≥ 1) to
 * plans[n-1]. Each entry shows its date, its fee and "[period/total]", where the total is the
 * periods value passed to the constructor. It also shows a status word coloured by repayStatus,
 * plus a late-fee line for paid or overdue entries.
 */
package com.evnotor.home.adapter.mine.listing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.entity.room.RePayEntity;

import java.util.ArrayList;

public class RePayAdapter extends BaseAdapter {

    private ArrayList<RePayEntity.RepayPlanList> plans = new ArrayList<>();
    private Context context;

    /**
     * Denominator of each row's period text. Example: a plan with periods 3 and a total of 12
     * shows "[3/12]".
     */
    private int periods;

    public RePayAdapter(Context context, ArrayList<RePayEntity.RepayPlanList> plans, int periods) {
        this.context = context;
        this.plans = plans;
        this.periods = periods;
    }


    @Override
    public int getCount() {
        // The extra row is the header, so an empty plan list still yields one row. plans must not
        // be null.
        return plans.size()+1;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        RePayHolder holder = null;
        if (convertView == null) {
            holder = new RePayHolder();
            convertView = View.inflate(context, R.layout.item_roomlist_rent, null);
            holder.dateText = (TextView) convertView.findViewById(R.id.time);
            holder.rentText = (TextView) convertView.findViewById(R.id.nomol_money_text);
            holder.periodText = (TextView) convertView.findViewById(R.id.type);
            holder.lateFeeText = (TextView) convertView.findViewById(R.id.es_money_text);
            holder.statusText = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
            holder = (RePayHolder) convertView.getTag();
        }
        // The header sets its own text and black colours. The entry branch therefore has to set
        // all four colours back, because a recycled view may have been the header.
        if (position == 0) {
            holder.dateText.setText("交租日期");
            holder.rentText.setText("金额");
            holder.periodText.setText("期数");
            // The header hides the late-fee line. Entry rows set its visibility only in status
            // cases 1 to 3.
            holder.lateFeeText.setVisibility(View.GONE);
            holder.statusText.setText("状态");
            holder.dateText.setTextColor(context.getResources().getColor(R.color.black));
            holder.rentText.setTextColor(context.getResources().getColor(R.color.black));
            holder.periodText.setTextColor(context.getResources().getColor(R.color.black));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.dateText.setTextColor(context.getResources().getColor(R.color.black_trans));
            holder.rentText.setTextColor(context.getResources().getColor(R.color.black_trans));
            holder.periodText.setTextColor(context.getResources().getColor(R.color.black_trans));
            holder.statusText.setTextColor(context.getResources().getColor(R.color.black_trans));
            // position - 1 skips the header row, so position 1 shows plans[0].
            holder.dateText.setText(plans.get(position - 1).repayDate);
            holder.rentText.setText(plans.get(position - 1).repayFee + "元");
            holder.periodText.setText("[" + plans.get(position - 1).periods +"/" +periods + "]" );
            // A repayStatus other than 1, 2 or 3 sets no status text and no late-fee visibility.
            // The row then keeps what the recycled view last held, which can be the header's
            // status label.
            switch (plans.get(position - 1).repayStatus) {
                case 1:
                    holder.statusText.setText("待交租");
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.msg_official_glod_color));
                    holder.lateFeeText.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.statusText.setText("已交租");
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.gray_e7e7e7));
                    // A paid entry shows the late-fee line only when lateInterestFee is non-null.
                    if (plans.get(position - 1).lateInterestFee == null) {
                        holder.lateFeeText.setVisibility(View.GONE);
                    } else {
                        holder.lateFeeText.setVisibility(View.VISIBLE);
                        holder.lateFeeText.setText("含滞纳金" + plans.get(position - 1).lateInterestFee + "元");
                    }
                    break;
                case 3:
                    holder.statusText.setText("已逾期");
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.msg_official_red_color));
                    holder.lateFeeText.setVisibility(View.VISIBLE);
                    // Overdue entries always show the line. A null lateInterestFee is concatenated
                    // as the text null.
                    holder.lateFeeText.setText("含滞纳金" + plans.get(position - 1).lateInterestFee + "元");
                    break;
            }
        }
        return convertView;
    }

    /**
     * Caches the five text views of one row and is stored as the row's tag.
     */
    public class RePayHolder {
        TextView rentText;
        TextView dateText;
        TextView periodText;
        TextView lateFeeText;
        TextView statusText;
    }
}
