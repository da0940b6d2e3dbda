/*
 * Binds each house search result into a commute list row. A row shows a thumbnail, distance text,
 * name, an area/type/direction line, a starting monthly price, the commute time and a tag flow.
 * The image URL loses its query string before it is resized. Icon tags are flagged and placed
 * ahead of plain tags. Taps on the navigation area and the tag layout are registered as child
 * clicks, so the hosting screen handles them.
 */
package com.evnotor.home.adapter.home.map;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.adapter.home.HouseTagAdapter;
import com.evnotor.home.entity.HouseShowTagEntity;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;
import com.evnotor.home.utils.ImageLoader;
import com.evnotor.home.utils.ListUtils;
import com.evnotor.home.utils.NumberUtils;
import com.evnotor.home.utils.ViewStyleHelper;
import com.evnotor.home.widget.commonView.flowlayout.TagFlowLayout;
import com.evnotor.home.widget.customView.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

import online.bellenex.DensityUtils;

/**
 * <pre>
 *     desc   :通勤房屋列表
 * </pre>
 */
public class CommuteHouseAdapter extends BaseMultiItemAdapter<SearchHouseEntity.ResultListBean> {


    private int type = 1;

    @Override
    protected void convert(final BaseViewHolder helper, SearchHouseEntity.ResultListBean item) {
        try {
            // The query string is cut before resizing: "a.jpg?x=1" becomes "a.jpg", which is then
            // sized to 120x90dp. Any exception, such as a null imageUrl throwing on indexOf, is
            // caught, and the row binds without an image.
            int queryIndex = item.imageUrl.indexOf("?");
            String format = NumberUtils.getResizedImageUrl(queryIndex < 0 ? item.imageUrl : item.imageUrl.substring(0, queryIndex), DensityUtils.dp2px(mContext, 120), DensityUtils.dp2px(mContext, 90));
            ImageLoader.load(mContext, format, helper.getView(R.id.iv_house),
                    new RequestOptions().transform(new MultiTransformation<>(new RoundedCornersTransformation(DensityUtils.dp2px(mContext, 3), 0))));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 地址（带地图钉）
        TextView tvAddress = helper.getView(R.id.tv_house_address);
        // An empty distance string hides both the pin icon and the text, so no bare pin is left
        // behind.
        if (item.getDistanceInfo().isEmpty()) {
            helper.setGone(R.id.iv_house_address, false);
            tvAddress.setVisibility(View.GONE);
        } else {
            helper.setGone(R.id.iv_house_address, true);
            tvAddress.setVisibility(View.VISIBLE);
            tvAddress.setText(item.getDistanceInfo());
        }

        // 房屋名称
        helper.setText(R.id.tv_house_name, item.getName());

        // setGone(id, visible) shows the view when the flag is true and sets it GONE otherwise, so
        // the VR badge appears only for VR houses.
        helper.setGone(R.id.iv_house_vr, item.isVr);
        // 房屋面积 | 房型 | 房屋朝向
        if (item.getType() == 1) {
            helper.setText(R.id.tv_house_info, item.getHouseArea() + " | " + item.getHouseType() + (item.getRoomDirection().isEmpty() ? "" : (" | " + item.getRoomDirection())));
        } else if (item.getType() == 2) {
            helper.setText(R.id.tv_house_info, item.getRoomArea() + " | " + item.getHouseType() + (item.getRoomDirection().isEmpty() ? "" : (" | " + item.getRoomDirection())));
        }
        helper.setGone(R.id.iv_house_authenticated, item.isOrgAuth); // 是否机构认证

        TextView tv = helper.getView(R.id.tv_house_price);
        NumberUtils.setPriceFont(tv);

        // The parsed price is cast to int, so "2999.5" gives "¥2999/月起". A null price clears the
        // text.
        if (item.getMinRentPrice() != null) {
            setPriceWithUnit(tv, "¥" + (int) NumberUtils.toDouble(item.getMinRentPrice()) + "/月起");
        } else {
            tv.setText("");
        }
        // The commute time is followed by the localized minute suffix.
        helper.setText(R.id.text_navigation_time, item.getCommuteTime() + ViewStyleHelper.getStringRes(R.string.minute));
        TagFlowLayout tagFlowLayout = helper.getView(R.id.tfl_house_type);
        List<HouseShowTagEntity> list = new ArrayList<>();
        List<HouseShowTagEntity> tags = ListUtils.emptyIfNull(item.showTagList);
        List<HouseShowTagEntity> iconTags = ListUtils.emptyIfNull(item.showIconList);
        // Flags icon tags on the entities themselves, so HouseTagAdapter can tell them apart after
        // they are merged with plain tags.
        for (int i = 0; i < iconTags.size(); i++) {
            iconTags.get(i).isShowIcon = true;
        }
        list.clear();
        list.addAll(iconTags);
        list.addAll(tags);
        // With no tags of either kind, the flow layout is hidden instead of left as an empty gap.
        if (list.size() > 0) {
            tagFlowLayout.setVisibility(View.VISIBLE);
            tagFlowLayout.setAdapter(new HouseTagAdapter(list, mContext),true);
        } else {
            tagFlowLayout.setVisibility(View.GONE);
        }
        // Child clicks are delivered through the adapter's child-click listener, not the row
        // click.
        helper.addOnClickListener(R.id.lin_navigation);
        helper.addOnClickListener(R.id.tfl_house_type);
    }
    /**
     * Shrinks the last three characters (the "/月起" unit) to 10dp. The content must be at least
     * three characters long, or the span start goes negative.
     */
    public void setPriceWithUnit(TextView tv, String content) {
        SpannableString ss = new SpannableString(content);
        int len = content.length();
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(10, true);
        ss.setSpan(absoluteSizeSpan, len - 3, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    public CommuteHouseAdapter() {
        super();
    }
    @Override
    protected int getItemType(int postion) {
        return R.layout.item_commute_house;
    }

}
