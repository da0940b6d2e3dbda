/*
 * Groups the five text views of one item_add_list row; the outer class only serves as a namespace
 * for this holder.
 */
package com.evnotor.home.adapter.mine.addlist;

import android.widget.TextView;

/**
 * item_add_list 布局各行的视图
 */
public class AddListAdapter {

    public static class ItemViewHolder {
        public TextView nameText;
        public TextView useMoneyText;
        public TextView depositText;
        public TextView firstLabel;
        public TextView secondLabel;
    }
}
