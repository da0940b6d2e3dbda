/*
 * Binds house search results into one item layout: a cover image, the name, an "area | layout |
 * decoration" line, a price with a smaller suffix, the region and zone, and a flow of icon and
 * text tags. Tapping a tag opens the detail screen that matches the house's type and records a
 * "HouseClick" event through StatInterface.
 */
package com.evnotor.home.adapter.home;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.HouseShowTagEntity;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;
import com.evnotor.home.home.concentrated.ApartmentRoomDetailsActivity;
import com.evnotor.home.home.dispersive.DispersionDetailsActivity;
import com.evnotor.home.utils.ImageLoader;
import com.evnotor.home.utils.ListUtils;
import com.evnotor.home.utils.NumberUtils;
import com.evnotor.home.widget.commonView.flowlayout.FlowLayout;
import com.evnotor.home.widget.commonView.flowlayout.TagFlowLayout;
import com.talrabex.lib.core.StatInterface;

import java.util.ArrayList;
import java.util.List;

import online.bellenex.StringUtils;

public class SearchHouseAdapter2 extends BaseMultiItemAdapter<SearchHouseEntity.ResultListBean> {

    @Override
    protected int getItemType(int position) {
        return R.layout.item_search_house;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchHouseEntity.ResultListBean item) {

        ImageView houseImg = helper.getView(R.id.img);

        //设置加载图片的Options
        ImageLoader.load(mContext, item.imageUrl, houseImg, new RequestOptions().centerCrop());

        helper.setText(R.id.name, item.getName());
        // Type 1 and type 2 fill the model line the same way; any other type leaves whatever text
        // the view already had.
        if (item.getType() == 1) {//集中的
            helper.setText(R.id.model, item.getRoomArea() + " | " + item.getHouseType() + " | " + item.getDecorationDegree());
        } else if (item.getType() == 2) {//分散的
            helper.setText(R.id.model, item.getRoomArea() + " | " + item.getHouseType() + " | " + item.getDecorationDegree());
        }
        TextView tvPrice = helper.getView(R.id.price);
        if (AppContext.typeface != null) {
            tvPrice.setTypeface(AppContext.typeface);
        }
        // The certification badge is visible only when isOrgAuth is true and gone otherwise.
        helper.setGone(R.id.img_attestation, item.isOrgAuth);
        // minRentPrice is parsed to a double and truncated toward zero, so 2500.8 shows as
        // ¥2500/月.
        setPriceText(tvPrice, "¥" + (int) NumberUtils.toDouble(item.minRentPrice) + "/月");
        // The zone is appended after a space only when it is non-null and non-empty. Region "A"
        // with zone "B" gives "A B", and an empty zone gives just "A".
        helper.setText(R.id.area, item.getRegion() + (item.getZone() == null || StringUtils.isEmpty(item.getZone()) ? "" : " " + item.getZone()));

        //房屋的标签和图标。
        TagFlowLayout labelView = helper.getView(R.id.tfl_room_type);
        List<HouseShowTagEntity> entityList = new ArrayList<>();

        List<HouseShowTagEntity> tags = ListUtils.emptyIfNull(item.showTagList);//标签
        List<HouseShowTagEntity> iconTags = ListUtils.emptyIfNull(item.showIconList);//图标

        // Marks the icon entries in place on the item's own objects, so HouseTagAdapter draws them
        // as images instead of text.
        for (int i = 0; i < iconTags.size(); i++){
            iconTags.get(i).isShowIcon = true;
        }

        // Icons are added before text tags so they appear first in the flow.
        entityList.clear();
        entityList.addAll(iconTags);
        entityList.addAll(tags);//在添加标签，把图片放在前面

        // An empty combined list hides the flow layout instead of giving it an empty adapter.
        if (entityList.size() > 0){
            labelView.setVisibility(View.VISIBLE);
            labelView.setAdapter(new HouseTagAdapter(entityList, mContext),true);
        }else {
            labelView.setVisibility(View.GONE);
        }


        // Every tag tap goes to onTagClick with the bound item, and false is returned to the
        // layout.
        labelView.setOnTagClickListener((view, position, parent) -> {
            onTagClick(item, view, position, parent);
            return false;
        });

    }

    private boolean onTagClick(SearchHouseEntity.ResultListBean item, View view, int position, FlowLayout parent) {
        // Type 1 opens the apartment room details with the id and the parsed minimum price; any
        // other type opens the dispersion details with the main id and the id.
        if (item.getType() == 1) {
            ApartmentRoomDetailsActivity.start(mContext, item.getId(), NumberUtils.toDouble(item.getMinRentPrice()));
        } else {
            DispersionDetailsActivity.start(mContext, item.getMainId(), item.getId());
        }
        StatInterface.onEvent("HouseClick");
        return false;
    }

    /**
     * Draws the last two characters, the "/月" suffix, at 10dp. For "¥2500/月" (length 7) the span
     * covers indexes 5 to 7. The string built in convert always ends in "/月", so its length is at
     * least 2.
     */
    public void setPriceText(TextView tv, String price) {

        SpannableString mSpannableString = new SpannableString(price);
        int length = price.length();

        AbsoluteSizeSpan mAbsoluteSizeSpan = new AbsoluteSizeSpan(10, true);
        mSpannableString.setSpan(mAbsoluteSizeSpan, length - 2, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(mSpannableString);

    }


}
