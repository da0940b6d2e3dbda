/*
 * Shows today's bookable time slots as buttons and keeps at most one chosen slot in a selection
 * list that the caller owns. Clicking a slot that can be chosen replaces that selection and
 * redraws every button. It then calls the ClearListener so the owner can reset tomorrow's
 * selection. Finally it posts a ShareInfo on EventBus built from the current date and the slot's
 * time. Slots that cannot be chosen get a greyed look and a click handler that does nothing.
 */
package com.evnotor.home.adapter.home.booking;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.entity.ordertablehouse.ChooseTimeItemEntity;
import com.evnotor.home.entity.ordertablehouse.OrderTimeItemEntity;
import com.evnotor.home.event.ShareInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

import online.bellenex.DateUtils;

public class TodayTimeAdapter extends RecyclerView.Adapter<TodayTimeAdapter.TimeHolder> {
    private Context context;
    private ArrayList<OrderTimeItemEntity> orderTimes = new ArrayList<>();
    /**
     * This single instance is overwritten and re-added on every click, so the selection list never
     * holds more than this one object after a click.
     */
    private ChooseTimeItemEntity chooseTimeItemEntity = new ChooseTimeItemEntity();
    private TimeHolder holder;
    private ArrayList<ChooseTimeItemEntity> chooseTimeItemEntities = new ArrayList<>();
    private ArrayList<ChooseTimeItemEntity> removeTimeList = new ArrayList<>();
    private int selectedPosition = -1;
    private SelectionListener selectionListener;
    private ClearListener clearListener;
    private ShareInfo shareInfo;

    /**
     * listChooseTime is kept by reference, so when the owner clears it and calls
     * notifyDataSetChanged, this adapter's highlight is removed.
     */
    public TodayTimeAdapter(Context context, ArrayList<OrderTimeItemEntity> timeList, ArrayList<ChooseTimeItemEntity> listChooseTime,
                            int selectedPosition, ClearListener listener) {
        this.context = context;
        this.orderTimes = timeList;
        this.chooseTimeItemEntities = listChooseTime;
        this.selectedPosition = selectedPosition;
        this.clearListener = listener;
    }


    @Override
    public int getItemCount() {
        return orderTimes.size();
    }

    @Override
    public TimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ordertime_button, parent, false);
        this.holder = new TimeHolder(view);
        this.holder.timeText = view.findViewById(R.id.itemTime);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TimeHolder timeHolder, final int position) {
        timeHolder.timeText.setText(orderTimes.get(position).time);
        if (orderTimes.get(position).canChoose) {
            // The highlight follows only the first selection entry: a stored position of 0 marks
            // the first button, and every other slot that can be chosen is drawn black on the
            // plain background.
            if (chooseTimeItemEntities.size() > 0 && chooseTimeItemEntities.get(0).position == position) {
                timeHolder.timeText.setBackground(context.getResources().getDrawable(R.drawable.order_time_check_bg));
                timeHolder.timeText.setTextColor(Color.WHITE);
            } else {
                timeHolder.timeText.setBackground(context.getResources().getDrawable(R.drawable.order_time_can_bg));
                timeHolder.timeText.setTextColor(context.getResources().getColor(R.color.black));

            }
            // The handler is replaced on each bind because it captures this bind's position;
            // keeping an old one on a recycled view would select the wrong slot.
            timeHolder.timeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseTimeItemEntities.clear();
                    chooseTimeItemEntity.time = orderTimes.get(position).time;
                    chooseTimeItemEntity.position = position;
                    chooseTimeItemEntities.add(chooseTimeItemEntity);
                    removeTimeList.clear();
                    // The redraw comes first so the old highlight is gone; the listener, which has
                    // no null check and so must be supplied, then clears the other day.
                    notifyDataSetChanged();
                    clearListener.onCleared();
                    //发送所选时间
                    if (shareInfo == null) {
                        shareInfo = new ShareInfo();
                    }
                    shareInfo.title = "";
                    // The date is taken from a fresh Calendar at click time, so the summary is the
                    // millis parsed from "today's date plus the slot time". The shareTarget adds
                    // the short weekday in brackets between the date and the time.
                    shareInfo.summary = DateUtils.parseSlashMinuteToMillis(DateUtils.formatSlashDate(Calendar.getInstance()) + " " + orderTimes.get(position).time);
                    shareInfo.shareTarget = DateUtils.formatSlashDate(Calendar.getInstance()) + " (" + DateUtils.formatWeekdayShort(Calendar.getInstance()) + ") " + orderTimes.get(position).time;
                    EventBus.getDefault().post(shareInfo);

                }
            });
        } else {
            timeHolder.timeText.setBackground(context.getResources().getDrawable(R.drawable.order_time_no_bg));
            timeHolder.timeText.setTextColor(context.getResources().getColor(R.color.my_home_bg));
            // A no-op listener replaces any handler left on a recycled view by a slot that could
            // be chosen.
            timeHolder.timeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                }
            });
        }

    }

    public static class TimeHolder extends RecyclerView.ViewHolder {
        public TextView timeText;

        public TimeHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Called after each selection so the owner can clear tomorrow's choice.
     */
    public interface ClearListener {
        void onCleared();
    }

    public interface SelectionListener {
        void onSelected();
    }
}
