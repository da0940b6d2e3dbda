/*
 * Shows a horizontal scale of six commute-time stops, from 15 to 90 minutes, joined by line
 * segments, with the selected stop colored. Each bound holder's moving-circle view is stored in
 * circleViews by position, so outside code can reach it through getCircleViews. That circle is
 * visible only at position 0, unless circlesHidden hides all of them.
 */
package com.evnotor.home.adapter.home.map;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotor.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   :通勤时间
 * </pre>
 */
public class CommuteTimeAdapter extends RecyclerView.Adapter {

    private String[] minutes = {"15", "30", "45", "60", "75", "90"};

    /**
     * The constructor fills this with one null per minute so that set(position, …) in bindTime
     * never goes out of range. A slot stays null until its row is bound.
     */
    private List<ImageView> circleViews = new ArrayList<>();

    /**
     * Boxed Integer. The comparison with position unboxes it, so it must not be set to null.
     */
    private Integer selectedPosition = 0;

    private Context context;

    private boolean circlesHidden = false;



    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTime((TimeViewHolder) holder, position);
    }


    public CommuteTimeAdapter(Context context) {
        this.context = context;
        for (String minute : minutes) {
            circleViews.add(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTimeHolder(parent, viewType);
    }

    public TimeViewHolder createTimeHolder(ViewGroup parent, int viewType) {
        View timeView = LayoutInflater.from(context).inflate(R.layout.item_commute_house_time, parent, false);
        return new TimeViewHolder(timeView);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void bindTime(TimeViewHolder holder, int position) {
        // Records this row's circle view so getCircleViews returns the circle for each bound
        // position.
        circleViews.set(position, holder.moveCircleView);
        if (circlesHidden) {
            holder.moveCircleView.setVisibility(View.INVISIBLE);
        } else {
            // Only the first stop shows its circle while circles are not hidden.
            holder.moveCircleView.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        }
        holder.timeView.setText(minutes[position]);
        holder.timeView.setTextColor(context.getResources().getColor(position == selectedPosition ? R.color.font_1aa6ff :  R.color.font_333333));
        // End stops hide the outer segment: position 0 shows only the right line, position 5 only
        // the left, and the middle stops show both.
        if (position == 0) {
            holder.leftLine.setVisibility(View.INVISIBLE);
            holder.rightLine.setVisibility(View.VISIBLE);
        } else if (position == minutes.length - 1) {
            holder.leftLine.setVisibility(View.VISIBLE);
            holder.rightLine.setVisibility(View.INVISIBLE);
        } else {
            holder.leftLine.setVisibility(View.VISIBLE);
            holder.rightLine.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return minutes.length;
    }

    /**
     * Returns the label text, for example "45" for position 2.
     */
    public String getSelectedMinute() {
        return minutes[selectedPosition];
    }

    public List<ImageView> getCircleViews() {
        return circleViews;
    }

    public void setCirclesHidden(boolean circlesHidden) {
        this.circlesHidden = circlesHidden;
        notifyDataSetChanged();
    }

    /**
     * No range check is made; a value outside 0 to 5 makes getSelectedMinute throw.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public class TimeViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private ImageView circleView;
        private ImageView moveCircleView;
        private View leftLine;
        private View rightLine;

        public TimeViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.text_time);
            circleView = (ImageView) itemView.findViewById(R.id.img_circle);
            moveCircleView = (ImageView) itemView.findViewById(R.id.img_move_circle);
            leftLine = itemView.findViewById(R.id.view_line_left);
            rightLine = itemView.findViewById(R.id.view_line_right);
        }
    }
}
