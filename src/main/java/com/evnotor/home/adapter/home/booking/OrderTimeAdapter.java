/*
 * Lists bookable times grouped by day: row 0 is today and every other row is tomorrow. Each row
 * holds a nested four-column grid whose adapter is a TodayTimeAdapter or a NextDayTimeAdapter.
 * Both selection lists come from the caller and are handed to the nested adapters by reference.
 * Each nested adapter's clear callback empties the other day's list and redraws it, so picking a
 * slot on one day removes the highlight from the other.
 */
package com.evnotor.home.adapter.home.booking;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.entity.ordertablehouse.ChooseTimeItemEntity;
import com.evnotor.home.entity.ordertablehouse.OrderTimeItemEntity;

import java.util.ArrayList;
import java.util.Calendar;

import online.bellenex.DateUtils;

public class OrderTimeAdapter extends RecyclerView.Adapter<OrderTimeAdapter.DateHeaderHolder> {
    private ArrayList<OrderTimeItemEntity> orderTimes = new ArrayList<>();
    private ArrayList<ArrayList<OrderTimeItemEntity>> timeGroups = new ArrayList<>();
    private ArrayList<ChooseTimeItemEntity> chooseTimeValue = new ArrayList<>();
    private ArrayList<ChooseTimeItemEntity> chooseTimeTommory = new ArrayList<>();
    private DateHeaderHolder holder;
    private Context context;
    private Calendar calendar;
    private OrderTimeItemEntity orderTimeItemEntity;
    private NextDayTimeAdapter nextDayTimeAdapter;
    private TodayTimeAdapter todayTimeAdapter;

    /**
     * Expects entityArrayList index 0 to hold today's slots and index 1 tomorrow's; item1 is
     * today's selection list and item2 tomorrow's.
     */
    public OrderTimeAdapter(Context context, ArrayList<ArrayList<OrderTimeItemEntity>> entityArrayList,
                            ArrayList<ChooseTimeItemEntity>item1,ArrayList<ChooseTimeItemEntity>item2) {
        this.context = context;
        this.timeGroups = entityArrayList;
        this.chooseTimeValue=item1;
        this.chooseTimeTommory=item2;
    }


    @Override
    public int getItemCount() {
        return timeGroups.size();
    }

    @Override
    public DateHeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ordertime_item, parent, false);
        this.holder = new DateHeaderHolder(view);
        this.holder.characterView = view.findViewById(R.id.charcterText);
        this.holder.dateView = view.findViewById(R.id.dateText);
        this.holder.timeList = view.findViewById(R.id.orderTimeRv);
        return holder;

    }

    @Override
    public void onBindViewHolder(DateHeaderHolder dateHeaderHolder, int i) {
        // Any position other than 0 reads timeGroups.get(1), so with more than two groups every
        // later row repeats tomorrow's slots.
        if (i == 0) {
            calendar=Calendar.getInstance();
            dateHeaderHolder.characterView.setText("");
            dateHeaderHolder.dateView.setText(DateUtils.formatSlashDate(calendar) + " (" + DateUtils.formatWeekdayShort(Calendar.getInstance()) + ")");
            GridLayoutManager grid = new GridLayoutManager(context, 4);
            dateHeaderHolder.timeList.setLayoutManager(grid);
            // A fresh nested adapter is built on each bind and kept in a field, so that tomorrow's
            // clear callback can redraw it.
            todayTimeAdapter = new TodayTimeAdapter(context, timeGroups.get(0),chooseTimeValue, 0, new TodayTimeAdapter.ClearListener() {
                @Override
                public void onCleared() {
                    // Tomorrow's row may not have been bound yet, in which case there is no
                    // adapter to refresh and its list is left as it is.
                    if (nextDayTimeAdapter!=null){
                        chooseTimeTommory.clear();
                        nextDayTimeAdapter.notifyDataSetChanged();
                    }

                }
            });
            dateHeaderHolder.timeList.setAdapter(todayTimeAdapter);
        } else {
            calendar = Calendar.getInstance();
            calendar.clear();
            // Builds tomorrow's date the same way NextDayTimeAdapter does, so the header matches
            // the date posted with a selection.
            calendar.set(DateUtils.getCurrentYear(),DateUtils.getCurrentMonth()-1,DateUtils.getCurrentDay()+1);
            dateHeaderHolder.characterView.setText("");
            dateHeaderHolder.dateView.setText(DateUtils.formatSlashDate(calendar)  + " (" + DateUtils.formatWeekdayShort(calendar) + ")");
            GridLayoutManager gridTommory = new GridLayoutManager(context, 4);
            dateHeaderHolder.timeList.setLayoutManager(gridTommory);
            nextDayTimeAdapter = new NextDayTimeAdapter(context, timeGroups.get(1), chooseTimeTommory, new NextDayTimeAdapter.ClearListener() {
                @Override
                public void onCleared() {
                    // Clears today's shared selection list in place, so the TodayTimeAdapter that
                    // holds it draws no highlight after the redraw.
                    if (todayTimeAdapter!=null){
                        chooseTimeValue.clear();
                        todayTimeAdapter.notifyDataSetChanged();
                    }

                }
            });
            dateHeaderHolder.timeList.setAdapter(nextDayTimeAdapter);

        }

    }

    public static class DateHeaderHolder extends RecyclerView.ViewHolder {
        public TextView characterView;
        public TextView dateView;
        public RecyclerView timeList;

        public DateHeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
