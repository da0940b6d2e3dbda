/*
 * Shows a bottom-animated popup that lists sort options in a vertical RecyclerView. The current
 * sort key and the click listener are handed straight to SortPopupAdapter, which draws the rows
 * and reports the user's choice.
 */
package com.evnotor.home.popup;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evnotor.home.R;
import com.evnotor.home.adapter.home.map.SortPopupAdapter;

import online.bellenex.BasePopupWindow;

public class CommuteSortPopup extends BasePopupWindow {
    private RecyclerView recyclerView;
    private String sortKey;
    private Context context;
    private SortPopupAdapter.OnSortClickListener sortListener;

    public CommuteSortPopup(Activity activity, String sortKey, SortPopupAdapter.OnSortClickListener sortListener) {
        super(activity, R.layout.popup_commute_house_sort);
        context = activity;
        this.sortKey = sortKey;
        this.sortListener = sortListener;
        popupWindow.setAnimationStyle(R.style.popwin_anim_style_bottom);
        // This must run after context, sortKey and sortListener are assigned, because the adapter
        // built here reads all three. contentView comes from the base class and has already been
        // inflated from the layout passed to super.
        dispatchDismissClick();
    }

    /**
     * Finds the list in the inflated layout, gives it a vertical, non-reversed LinearLayoutManager
     * and attaches a new SortPopupAdapter. Nothing here closes the window.
     */
    private void dispatchDismissClick() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        SortPopupAdapter sortPopupAdapter = new SortPopupAdapter(context, sortListener, sortKey);
        recyclerView.setAdapter(sortPopupAdapter);
    }
}
