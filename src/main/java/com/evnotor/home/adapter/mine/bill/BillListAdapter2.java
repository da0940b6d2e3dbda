/*
 * Backs a ListView of bill history in which year header rows sit between monthly bill rows, all
 * held in one list in display order. Callers append entries through addYear and addMonth, and the
 * order of those calls fixes the layout; addYear also records the new index as a header position.
 * getItemViewType checks that set, and getView inflates and binds one of two row layouts to match,
 * reusing recycled rows through a holder kept in the view tag. Tapping a month row opens the
 * monthly bill detail screen with that entry's year and month.
 */
package com.evnotor.home.adapter.mine.bill;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.entity.bill.BillYerEntity;
import com.evnotor.home.mine.bill.MyHomeHostolDetailBillActivity;

import java.util.ArrayList;
import java.util.TreeSet;

public class BillListAdapter2 extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<BillYerEntity> entities = new ArrayList<BillYerEntity>();
    // positions of the year header rows
    private TreeSet<Integer> yearPositions = new TreeSet<Integer>();

    private static final int TYPE_MONTH = 0;
    private static final int TYPE_YEAR = 1;
    private static final int TYPE_EXTRA = 2;

    public BillListAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void addMonth(BillYerEntity entity) {
        entities.add(entity);
    }

    public void addYear(BillYerEntity entity) {
        entities.add(entity);
        // Stores the index the entry just took, so the calls addYear, addMonth, addMonth, addYear
        // give header positions 0 and 3; nothing here refreshes the list, so the caller notifies
        // the adapter after adding.
        yearPositions.add(entities.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return yearPositions.contains(position) ? TYPE_YEAR : TYPE_MONTH;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values getItemViewType can return, 0 and 1, so the list keeps a separate
        // recycle pool for each row layout.
        return 2;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        BillViewHolder holder;
        int type = getItemViewType(position);
        // A recycled view comes from the pool of the same type, so its tag already holds a holder
        // whose fields for this row's type are filled in.
        if (convertView == null) {
            holder = new BillViewHolder();
            switch (type) {
                case TYPE_MONTH:
                    convertView = inflater.inflate(R.layout.item_historybill_detail, null);
                    holder.monthItem = (RelativeLayout) convertView.findViewById(R.id.eachmonth_bill_item);
                    holder.monthText = (TextView) convertView.findViewById(R.id.month_bill_text);
                    holder.dayText = (TextView) convertView.findViewById(R.id.day_text);
                    break;
                case TYPE_YEAR:
                    convertView = inflater.inflate(R.layout.item_historybill_text, null);
                    holder.yearText = (TextView) convertView.findViewById(R.id.years_bill_text);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (BillViewHolder) convertView.getTag();
        }
        switch (type) {
            case TYPE_MONTH:
                holder.monthText.setText(entities.get(position).month + "月账单");
                // Shows the start and end dates with their dashes turned into slashes, joined by a
                // hyphen.
                holder.dayText.setText(entities.get(position).startDate.replace("-", "/") + "-" + entities.get(position).endDate.replace("-", "/"));
                // The listener is replaced on every bind because a recycled row keeps its holder;
                // capturing the current final position makes the tap open the entry now shown, not
                // the one the row first displayed.
                holder.monthItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, MyHomeHostolDetailBillActivity.class);
                        intent.putExtra("tittle", entities.get(position).month + "月账单");
                        intent.putExtra("year", entities.get(position).year);
                        intent.putExtra("month", entities.get(position).month);
                        context.startActivity(intent);
                    }
                });
                break;
            case TYPE_YEAR:
                holder.yearText.setText(entities.get(position).year + "年");
                break;
        }
        return convertView;
    }

    public static class BillViewHolder {
        public TextView monthText;
        public TextView yearText;
        public TextView dayText;
        public RelativeLayout monthItem;
    }

}
