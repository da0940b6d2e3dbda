/*
 * Backs a ListView that shows bills as a timeline. Each row shows the creation date, the creation
 * time and the bill name, with names longer than eight characters shortened. Rows are recycled
 * through a holder stored in the view tag.
 */
package com.evnotor.home.adapter.mine.bill;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.entity.bill.BillEntity;

import java.util.ArrayList;

import online.bellenex.DateUtils;

public class BillTimelineAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<BillEntity.billList> bills = new ArrayList<>();

    public BillTimelineAdapter(Context context, ArrayList<BillEntity.billList> bills) {
        this.context = context;
        this.bills = bills;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BillTimelineViewHolder viewHolder;
        View billTimelineView = null;

        // A new row is inflated with a null parent and its holder stored as the tag; a recycled
        // view reuses its holder.
        if (convertView == null) {

            viewHolder = new BillTimelineViewHolder();
            billTimelineView = View.inflate(context, R.layout.fragment_bill_item, null);

            viewHolder.yearText = (TextView) billTimelineView.findViewById(R.id.years_text);
            viewHolder.timeText = (TextView) billTimelineView.findViewById(R.id.times_text);
            viewHolder.typeText = (TextView) billTimelineView.findViewById(R.id.type);

            billTimelineView.setTag(viewHolder);

        } else {

            viewHolder = (BillTimelineViewHolder) convertView.getTag();
            billTimelineView = convertView;
        }

        // Both the date text and the time text come from createDateTimestamp.
        viewHolder.yearText.setText(DateUtils.formatMonthDay(bills.get(position).createDateTimestamp));
        viewHolder.timeText.setText(DateUtils.formatTime(bills.get(position).createDateTimestamp));
        String type = bills.get(position).billName;
        // A name longer than 8 characters keeps its first 8 characters followed by "...". A
        // 10-character name therefore shows 11 characters, and a name of exactly 8 is shown
        // unchanged.
        if (type.length()>8){
            viewHolder.typeText.setText(type.substring(0,8)+"...");
        }else{

            viewHolder.typeText.setText(type);
        }

        return billTimelineView;
    }

    /**
     * Stored in each row's tag so the three text views are found only once per inflated row.
     */
    public class BillTimelineViewHolder {

        TextView yearText;
        TextView timeText;
        TextView typeText;
    }
}
