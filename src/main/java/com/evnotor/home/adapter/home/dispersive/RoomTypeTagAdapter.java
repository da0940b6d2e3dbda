/*
 * Binds each house tag to an item_room_type row. The icon is sized to the tag's width in dp,
 * falling back to 48dp, at a fixed 16dp height. The tag image is loaded fitted into the icon, and
 * the tag name is shown. An arrow appears only when the tag has a non-empty url.
 */
package com.evnotor.home.adapter.home.dispersive;

import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.entity.HouseShowTagEntity;
import com.evnotor.home.utils.ImageLoader;
import com.evnotor.home.utils.NumberUtils;

import java.util.List;

import online.bellenex.DensityUtils;

public class RoomTypeTagAdapter extends BaseQuickAdapter<HouseShowTagEntity, BaseViewHolder> {
    public RoomTypeTagAdapter(@Nullable List<HouseShowTagEntity> data) {
        super(R.layout.item_room_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseShowTagEntity item) {
        ImageView ivRoomTypeIcon = helper.getView(R.id.iv_room_type);
        // The cast assumes the icon's parent in item_room_type is a ConstraintLayout; any other
        // parent makes it throw.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivRoomTypeIcon.getLayoutParams();
        // Falls back to 48dp when no icon width is given
        layoutParams.width = DensityUtils.dp2px(mContext, NumberUtils.toFloat(item.iconWidth) == 0 ? 48.0F : NumberUtils.toFloat(item.iconWidth));
        layoutParams.height = DensityUtils.dp2px(mContext, 16.0F);
        ivRoomTypeIcon.setLayoutParams(layoutParams);
        ImageLoader.load(mContext, item.tagIcon, ivRoomTypeIcon, new RequestOptions().fitCenter());
        helper.setText(R.id.tv_room_type_name, item.getTagName());
        // Both branches set visibility because rows are recycled: a row that showed an arrow for a
        // url tag must hide it for a tag with a null or empty url.
        if (item.url != null && !item.url.isEmpty()) {
            helper.getView(R.id.iv_arrow).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_arrow).setVisibility(View.GONE);
        }
    }
}
