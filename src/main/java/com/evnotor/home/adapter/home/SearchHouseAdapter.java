/*
 * Binds house search results into one shared list-item layout. Each row shows a resized rounded
 * image, the name, an info line built from area, house type and optional direction, an
 * authentication badge, a starting monthly price and an optional distance line. A failure while
 * loading the image is caught and printed, so the text fields are still filled.
 */
package com.evnotor.home.adapter.home;

import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;
import com.evnotor.home.utils.ImageLoader;
import com.evnotor.home.utils.NumberUtils;
import com.evnotor.home.widget.customView.RoundedCornersTransformation;

import java.util.List;

import online.bellenex.DensityUtils;

public class SearchHouseAdapter extends BaseMultiItemAdapter<SearchHouseEntity.ResultListBean> {

    public SearchHouseAdapter() {
    }

    public SearchHouseAdapter(@Nullable List<SearchHouseEntity.ResultListBean> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHouseEntity.ResultListBean item) {
        TextView name = helper.getView(R.id.tv_house_name);
        TextView info = helper.getView(R.id.tv_house_info);
        TextView address = helper.getView(R.id.tv_house_address);
        TextView price = helper.getView(R.id.tv_house_price);
        ImageView image = helper.getView(R.id.iv_house);
        View v_line = helper.getView(R.id.v_line);
        // Hides the divider only on the row whose layout position equals the data count and shows
        // it on all other rows.
        if (helper.getLayoutPosition() == getData().size()) {
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }

        // A null imageUrl throws inside the try block; the exception is printed, the image is not
        // loaded, and binding carries on.
        try {
            // Cuts the URL at "?", if there is one, before resizing the image to 120 by 90 dp.
            int queryIndex = item.imageUrl.indexOf("?");
            String url = NumberUtils.getResizedImageUrl(queryIndex < 0 ? item.imageUrl : item.imageUrl.substring(0, queryIndex), DensityUtils.dp2px(mContext, 120f), DensityUtils.dp2px(mContext, 90f));
            // Rounds the image corners with a 3 dp radius.
            RequestOptions headers = new RequestOptions().transform(new MultiTransformation<>(new RoundedCornersTransformation(DensityUtils.dp2px(mContext, 3f), 0)));
            ImageLoader.load(mContext, url, image, headers);
        } catch (Exception e) {
            e.printStackTrace();
        }
        name.setText(item.getName());
        // Type 1 shows houseArea and type 2 shows roomArea; any other type sets no info text. The
        // " | direction" part is added only when the direction is non-empty.
        if (item.getType() == 1) {
            info.setText(item.houseArea + " | " + item.getHouseType() + (TextUtils.isEmpty(item.getRoomDirection()) ? "" : " | " + item.getRoomDirection()));
        } else if (item.getType() == 2) {
            info.setText(item.roomArea + " | " + item.getHouseType() + (TextUtils.isEmpty(item.getRoomDirection()) ? "" : " | " + item.getRoomDirection()));
        }
        // setGone shows the badge when isOrgAuth is true and hides it otherwise.
        helper.setGone(R.id.iv_house_authenticated, item.isOrgAuth);
        NumberUtils.setPriceFont(price);
        setPriceText(price, "¥" + (int) NumberUtils.toDouble(item.minRentPrice) + "/月起");

        // getDistanceInfo must not return null. An empty value hides both the address icon and the
        // text.
        if (item.getDistanceInfo().isEmpty()) {
            helper.setGone(R.id.iv_house_address, false);
            address.setVisibility(View.GONE);
        } else {
            helper.setGone(R.id.iv_house_address, true);
            address.setVisibility(View.VISIBLE);
            address.setText(item.getDistanceInfo());
        }
    }

    public void setPriceText(TextView textView, String text) {
        SpannableString ss = new SpannableString(text);
        int length = text.length();
        // Draws the last three characters at 10 dp, so the text must be at least three characters
        // long.
        ss.setSpan(new AbsoluteSizeSpan(10, true), length - 3, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    @Override
    protected int getItemType(int entity) {
        return R.layout.item_common_house;
    }
}
