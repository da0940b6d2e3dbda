/*
 * Sets up a ProgressView as an indeterminate spinner with no background dimming, and resets a
 * SwipeToLoadLayout after loading.
 */
package com.evnotor.home.utils;

import android.content.Context;

import com.evnotor.home.widget.refreshView.SwipeToLoadLayout;

import online.bellenex.ProgressView.ProgressView;

/**
 * Provides reusable loading indicators and resets the swipe refresh layout.
 */
public class LoadingHelper {

    public static ProgressView createSpinner(Context context) {
        return ProgressView.create(context)
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.0f);
    }

    public static void showLoading(Context context, String message) {
        ProgressView progressView = LoadingHelper.createSpinner(context);
        progressView.setLabel(message);
    }

    public static void stopRefreshing(SwipeToLoadLayout swipeToLoadLayout) {
        // Clears both the refresh and the load-more states, so whichever kind of loading was in
        // progress ends.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }
}
