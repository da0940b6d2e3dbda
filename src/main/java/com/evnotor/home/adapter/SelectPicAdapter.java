/*
 * Shows picked pictures built through Builder, with an optional trailing add cell. While fewer
 * than maxCount pictures are held and showAddButton is set, getItemCount and getItemViewType add
 * one extra position at index mData.size(), and convert draws it as the add icon whose tap goes to
 * the adapter's child click listener. Tapping a picture opens BrowserViewPagerActivity with every
 * path and the tapped index; tapping delete removes that entry from the shared list and redraws.
 */
package com.evnotor.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.entity.PictureEntity;
import com.evnotor.home.home.BrowserViewPagerActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectPicAdapter extends BaseQuickAdapter<PictureEntity, BaseViewHolder> {
    /**
     * When false, picture cells hide their delete icon.
     */
    private boolean deletable;
    private boolean showAddButton;
    /**
     * Picture limit; once mData holds this many, the add cell is no longer counted or drawn.
     */
    private int maxCount;

    private SelectPicAdapter(Builder builder) {
        super(R.layout.item_select_pic, builder.pictures);
        // mData is the Builder's list object itself, so deletePicture removes entries from the
        // list the caller passed in.
        this.mData = builder.pictures;
        this.deletable = builder.deletable;
        this.showAddButton = builder.showAddButton;
        this.maxCount = builder.maxCount;
    }

    @Override
    public int getItemCount() {
        // With no headers or footers and the Builder default of 15: 3 pictures plus showAddButton
        // gives 4 positions, while 15 pictures gives 15, with no add cell.
        if (mData.size() >= maxCount) {
            return super.getItemCount();
        }
        if (showAddButton) {
            return super.getItemCount() + 1;
        } else {
            return super.getItemCount();
        }
    }

    @Override public int getItemViewType(int position) {
        // Same limit check as getItemCount, so count and view type agree on whether the add cell
        // exists.
        if (mData.size() >= maxCount) {
            return super.getItemViewType(position);
        }
        if (showAddButton) {
            // The extra cell sits at index mData.size(), the first position after the pictures, and
            // reports view type 0.
            if (position == mData.size()) {
                return 0;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(final BaseViewHolder helper, PictureEntity item) {
        // For the add cell, item is not read; only the views fetched here are changed.
        ImageView imgSelected = helper.getView(R.id.iv_selected);
        ImageView imgDelete = helper.getView(R.id.iv_delete);
        TextView tv_type = helper.getView(R.id.tv_img_type);
        // The cell at index mData.size() gets no preview listener. Every other cell opens the preview
        // when tapped.
        if (helper.getAdapterPosition() == mData.size()) {
            helper.addOnClickListener(R.id.iv_selected);
        } else {
            imgSelected.setOnClickListener((final View v) -> {
                openPreview(helper, v);
            });
        }
        // Captured at bind time; this is the index the delete listener removes. Adapter positions
        // match data indices only while there are no header views in front.
        final int position = helper.getAdapterPosition();
        if (getData().size() == position) {
            imgSelected.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_add_picture));
            imgDelete.setVisibility(View.GONE);
            tv_type.setVisibility(View.GONE);
        } else {
            RequestManager requestManager = Glide.with(mContext);
            // Glide loads the path into the cell asynchronously and shows icon_home_logo until the
            // image arrives.
            requestManager.load(item.getPath())
                    .placeholder(R.mipmap.icon_home_logo).into(imgSelected);
            imgDelete.setVisibility(deletable ? View.VISIBLE : View.GONE);
            tv_type.setVisibility(View.VISIBLE);
        }
        // Set on every cell, including the add cell, where the delete icon is GONE and so cannot
        // be tapped.
        imgDelete.setOnClickListener((final View v) -> {
            deletePicture(position, v);
        });

    }

    /**
     * Collects every picture path in list order and sends them with the tapped index, e.g. tapping
     * the second of three pictures sends three paths and position 1.
     */
    private void openPreview(BaseViewHolder helper, View view) {
        ArrayList<String> pathList = new ArrayList<>();
        List<PictureEntity> pictures = getData();
        for (int i = 0; i < pictures.size(); i++) {
            pathList.add(pictures.get(i).getPath());
        }
        Intent intent = new Intent(mContext, BrowserViewPagerActivity.class);
        intent.putStringArrayListExtra("pathList", pathList);
        intent.putExtra("position", helper.getAdapterPosition());
        mContext.startActivity(intent);
    }

    private void deletePicture(int position, View view) {
        // Position must be a valid index into mData. The whole list is then refreshed, not just the
        // removed cell.
        mData.remove(position);
        // Redrawing runs convert again for each cell, so every remaining delete listener captures
        // its new index; e.g. after removing index 1 of 3, the picture at index 2 becomes index 1.
        notifyDataSetChanged();
    }

    /**
     * Defaults: an empty picture list, no delete icons, no add cell and a maxCount of 15.
     */
    public static class Builder {
        private List<PictureEntity> pictures;
        private boolean deletable;
        private boolean showAddButton;
        private Context context;
        private int maxCount = 15;

        public Builder() {
            pictures = new ArrayList<>();
        }

        public Builder(Context context) {
            pictures = new ArrayList<>();
            this.context = context;
        }

        public Builder setDeletable(boolean deletable) {
            this.deletable = deletable;
            return this;
        }

        /**
         * The adapter keeps and edits this exact list, so deletions show up in it.
         */
        public Builder setPictures(List<PictureEntity> pictures) {
            this.pictures = pictures;
            return this;
        }

        public Builder setShowAddButton(boolean showAddButton) {
            this.showAddButton = showAddButton;
            return this;
        }

        /**
         * A value of 0 or less hides the add cell for good, since mData.size() is then always at
         * or above it.
         */
        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public SelectPicAdapter build() {
            return new SelectPicAdapter(this);
        }
    }
}
