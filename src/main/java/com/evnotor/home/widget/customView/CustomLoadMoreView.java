/*
 * Supplies the adapter library's load-more footer with its layout and the ids of its three state
 * views (loading, failed and end), which the library shows or hides while paging. It also writes a
 * changeable end-of-list caption into the footer each time the footer is bound.
 */
package com.evnotor.home.widget.customView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.evnotor.home.R;

public class CustomLoadMoreView extends LoadMoreView {
    private String endText = "——  底线到了 ——";

    @Override
    public void convert(BaseViewHolder helper) {
        super.convert(helper);
        helper.setText(R.id.tv_end_name, endText);
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_load_more;
    }


    /**
     * The new caption is only written by convert, so a footer already on screen keeps the old text
     * until it is bound again.
     */
    public void setEndText(String endText) {
        this.endText = endText;
    }
}
