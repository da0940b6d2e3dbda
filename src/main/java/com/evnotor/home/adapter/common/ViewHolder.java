/*
 * Wraps one inflated list-row view and caches its child views so ListView-style adapters can reuse
 * rows. obtain inflates a new row only when no recycled view is given. Otherwise it takes the
 * holder stored in the view's tag and updates its position. findView looks each id up in the row
 * once and then serves it from a SparseArray. The setters return the holder so calls can be
 * chained.
 */
package com.evnotor.home.adapter.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    /**
     * Child views keyed by id, filled lazily by findView.
     */
    private final SparseArray<View> views;
    private View itemView;
    private int position;
    private int layoutId;

    ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.layoutId = layoutId;
        this.views = new SparseArray<>();
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the view back to its holder, and obtain reads it when the view is
        // recycled.
        itemView.setTag(this);
    }

    /**
     * This constructor leaves position at its default of 0.
     */
    ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.layoutId = layoutId;
        this.views = new SparseArray<>();
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // convertView must have come from this class, because the cast fails on any other tag.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.position = position;
        return viewHolder;
    }

    public View getItemView() {
        return itemView;
    }

    public <T extends View> T findView(int id) {
        View view = views.get(id);
        // An id that is not in the row is stored as null, so it is looked up again on the next
        // call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: the caller's target type must match the real view class, or the
        // assignment throws ClassCastException.
        return (T) view;
    }

    public ViewHolder setText2(int viewId, CharSequence value) {
        TextView view = findView(viewId);
        view.setText(value);
        return ViewHolder.this;
    }

    public ViewHolder setImageResource2(int viewId, int imageResource) {
        ImageView view = findView(viewId);
        view.setImageResource(imageResource);
        return ViewHolder.this;
    }

    public ViewHolder setImageUrl(int viewId, String httpUrl) {
        if (!TextUtils.isEmpty(httpUrl) && httpUrl.contains("oos")) {
            httpUrl += "@80w_80h.jpg";
        }
        return ViewHolder.this;
    }


    public int getPosition() {
        return position;
    }

    public int getLayoutId() {
        return layoutId;
    }


}
