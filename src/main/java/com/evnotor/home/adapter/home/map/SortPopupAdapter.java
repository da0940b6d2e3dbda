/*
 * Lists the sort options from a string array as buttons, tinting the one whose text equals
 * selectedSort. A click stores the new choice, tints that button at once, notifies the listener
 * and redraws, so the old choice loses its tint.
 */
package com.evnotor.home.adapter.home.map;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evnotor.home.R;
import com.evnotor.home.utils.ViewStyleHelper;

public class SortPopupAdapter extends RecyclerView.Adapter {

    private Context context;
    private String[] sortNames;
    /**
     * Selection is matched by text, not index. A null value highlights nothing, because
     * equals(null) is false.
     */
    private String selectedSort = "";

    private OnSortClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSortHolder((SortViewHolder) holder, position);
    }


    public SortPopupAdapter(Context context, OnSortClickListener listener, String selectedSort) {
        super();
        this.context = context;
        this.listener = listener;
        this.selectedSort = selectedSort;
        // The option labels come from the resource array, and their count sets the list size.
        this.sortNames = context.getResources().getStringArray(R.array.sort_popup_array);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSortHolder(parent, viewType);
    }

    public SortViewHolder createSortHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_popup_sort, parent, false);
        return new SortViewHolder(view);
    }

    public void bindSortHolder(SortViewHolder holder, final int position) {
        final Button sortButton = (Button) holder.itemView;
        sortButton.setText(sortNames[position]);
        sortButton.setTextColor(ViewStyleHelper.getColorRes(sortNames[position].equals(selectedSort) ? R.color.colorSignupButton : R.color.font_333333));
        // The lambda captures the bound position and button for use in the click handler.
        sortButton.setOnClickListener(v -> onItemClicked(position, sortButton, v));
    }

    private void onItemClicked(int i, Button sortButton, View view) {
        selectedSort = sortNames[i];
        // Tints the tapped button right away, before the full redraw reaches it.
        sortButton.setTextColor(ViewStyleHelper.getColorRes(R.color.colorSignupButton));
        // The listener receives both the index and the label of the chosen option.
        listener.onSortClick(i, sortNames[i]);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sortNames.length;
    }

    public class SortViewHolder extends RecyclerView.ViewHolder {

        public SortViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnSortClickListener {
        void onSortClick(int position, String sort);
    }
}
