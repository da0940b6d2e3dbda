/*
 * List adapter for drop-down menus that shows each DropDownItem's name and tracks checked
 * positions in a SparseBooleanArray keyed by position. Callers choose single or multi selection
 * with setSelectMode, then mark rows through setChecked or setCheckedPositions. Each of those
 * calls notifyDataSetChanged, so getView re-runs bindView, which styles every row from that array.
 * Checked state belongs to positions rather than items, so replacing the list with setItems keeps
 * whatever positions were already checked.
 */
package com.evnotor.home.widget.dropdownmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotor.home.R;
import com.evnotor.home.utils.ListUtils;
import com.evnotor.home.utils.ToastUtils;
import com.evnotor.home.utils.ViewStyleHelper;

import java.util.ArrayList;
import java.util.List;

public class DropDownAdapter<T> extends BaseAdapter {
    public static final int SINGLE_SELECT = 1;
    public static final int MULTI_SELECT = 2;
    private Context context;
    private List<? extends DropDownItem> items;
    private int selectMode = SINGLE_SELECT;
    /**
     * Maps position to checked flag; a missing key reads as false, so only positions put here can
     * show as selected.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public DropDownAdapter(Context context, List<? extends DropDownItem> items) {
        this.context = context;
        // The constructor passes the list through ListUtils.copyList, while setItems keeps the
        // list it is given and swaps null for an empty list.
        this.items = ListUtils.copyList(items);
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        // Switching mode drops every mark, so a selection never carries over into the other mode;
        // no refresh is requested, so rows restyle on the next notify.
        checkedStates.clear();
    }

    public void setChecked(int position, boolean checked) {
        // In single mode the old mark is wiped first, so at most one position stays checked;
        // passing false then leaves nothing checked.
        if (selectMode == SINGLE_SELECT) {
            checkedStates.clear();
        }
        checkedStates.put(position, checked);
        notifyDataSetChanged();
    }

    public void setCheckedPositions(List<Integer> checkedPositions, boolean checked) {
        // Does nothing outside MULTI_SELECT mode; otherwise it replaces the whole selection, e.g.
        // positions [1, 3] with checked true leaves exactly rows 1 and 3 marked.
        if (selectMode == MULTI_SELECT) {
            List<Integer> positions = ListUtils.copyList(checkedPositions);
            checkedStates.clear();
            for (int position : positions) {
                checkedStates.put(position, checked);
            }
            notifyDataSetChanged();
        }
    }

    public boolean isChecked(int position) {
        return checkedStates.get(position);
    }

    public void clearSelection() {
        checkedStates.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<? extends DropDownItem> items) {
        this.items = (items == null ? new ArrayList<DropDownItem>() : items);
        notifyDataSetChanged();
    }

    public List<? extends DropDownItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return ListUtils.size(items);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so the child lookups run once
        // per inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_drop_down, null);

            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, ViewHolder holder) {
        holder.textView.setText(items.get(position).getThreeLViewName());

        // Both branches set colour, bold and marker visibility, because a recycled row may still
        // show the other state.
        if (checkedStates.get(position)) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
            holder.textView.getPaint().setFakeBoldText(true);
            holder.checkedView.setVisibility(View.VISIBLE);
        } else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
            holder.textView.getPaint().setFakeBoldText(false);
            holder.checkedView.setVisibility(View.GONE);
        }

        // The checked marker's rounded transparent background is rebuilt on every bind, whether or
        // not the row is checked.
        Drawable drawable = ViewStyleHelper.createRoundedDrawable(Color.TRANSPARENT, null, ToastUtils.dp2px(2.0F), "#FF8C07");
        ViewStyleHelper.setBackgroundCompat(holder.checkedView, drawable);

    }

    /**
     * Holds the child views of one inflated row so rebinding skips findViewById.
     */
    static class ViewHolder {
        TextView textView;
        View checkedView;
        RelativeLayout rootLayout;

        ViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.text);
            checkedView = view.findViewById(R.id.view_checked);
            rootLayout = (RelativeLayout) view.findViewById(R.id.layout_root);
        }
    }
}
