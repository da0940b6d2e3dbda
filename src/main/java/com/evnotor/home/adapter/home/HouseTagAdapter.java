/*
 * Builds one view per house tag for a flow layout, choosing the kind of view by the entity's
 * isShowIcon flag. Plain tags become a single-line text view, 16dp high and at most 48dp wide,
 * ellipsized at the end, with its look set by ViewStyleHelper.applyHouseTag. Icon tags inflate an
 * image layout 16dp high and load the tag's image into it, fitted to the center.
 */
package com.evnotor.home.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.evnotor.home.R;
import com.evnotor.home.entity.HouseShowTagEntity;
import com.evnotor.home.utils.ImageLoader;
import com.evnotor.home.utils.NumberUtils;
import com.evnotor.home.utils.ViewStyleHelper;
import com.evnotor.home.widget.commonView.flowlayout.FlowLayout;
import com.evnotor.home.widget.commonView.flowlayout.TagAdapter;

import java.util.List;

import online.bellenex.DensityUtils;

public class HouseTagAdapter extends TagAdapter<HouseShowTagEntity> {

    private Context context;

    public HouseTagAdapter(List<HouseShowTagEntity> data, Context context) {
        super(data);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, HouseShowTagEntity name) {
        // isShowIcon is set by SearchHouseAdapter2 on entries taken from the icon list; every
        // other entry is drawn as text.
        if (!name.isShowIcon) {
            TextView labelTag = new TextView(context);
            labelTag.setTextSize(10);
            labelTag.setEllipsize(TextUtils.TruncateAt.END);
            labelTag.setGravity(Gravity.CENTER);
            labelTag.setPadding(DensityUtils.dp2px(context, 6), 0, DensityUtils.dp2px(context, 6), 0);
            // The 48dp cap together with end ellipsizing keeps long labels to one short pill.
            labelTag.setMaxWidth(DensityUtils.dp2px(context, 48));
            labelTag.setMaxLines(1);
            labelTag.setHeight(DensityUtils.dp2px(context, 16));
            ViewStyleHelper.applyHouseTag(name, labelTag);
            return labelTag;
        } else {
            RelativeLayout v = (RelativeLayout) View.inflate(context, R.layout.room_type_tag_img_item, null);
            ImageView iconTag = (ImageView) v.findViewById(R.id.iv_room_type);
            // The icon's existing layout params are edited and set back, so only height and width
            // change.
            ViewGroup.LayoutParams params = iconTag.getLayoutParams();
            params.height = DensityUtils.dp2px(context, 16);
            // The icon width comes from iconWidth in dp, and a value that converts to 0 falls back
            // to 48dp. So "30" gives 30dp and "0" gives 48dp.
            int mObject = NumberUtils.toInt(name.iconWidth) != 0 ? NumberUtils.toInt(name.iconWidth) : 48;
            params.width = DensityUtils.dp2px(context, mObject);
            iconTag.setLayoutParams(params);

            //设置加载图片的Options
            ImageLoader.load(context, name.tagIcon, iconTag,new RequestOptions().fitCenter());
            return v;
        }
    }
}
