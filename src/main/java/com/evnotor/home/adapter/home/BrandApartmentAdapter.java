/*
 * Binds brand-apartment cards: a cover image with rounded top corners, the estate name, the number
 * of rooms and a starting monthly price. The first card gets a 5 dp left margin, and every later
 * card gets -10 dp, pulling it 10 dp to the left. getItemType returns the same layout for every
 * item.
 */
package com.evnotor.home.adapter.home;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.home.HomePageBrandApartmentEntity;
import com.evnotor.home.utils.ImageLoader;
import com.evnotor.home.utils.NumberUtils;
import com.evnotor.home.widget.customView.RoundedCornersTransformation;

import online.bellenex.DensityUtils;

public class BrandApartmentAdapter extends BaseMultiItemAdapter<HomePageBrandApartmentEntity> {

    @Override
    protected void convert(BaseViewHolder helper, HomePageBrandApartmentEntity item) {
        ImageView ivImg = helper.getView(R.id.brand_apartment_item_img);
        ConstraintLayout root = helper.getView(R.id.brand_apartment_item_root);
        TextView nName = helper.getView(R.id.brand_apartment_item_name);
        TextView npMoney = helper.getView(R.id.brand_apartment_item_price);
        TextView nSuite = helper.getView(R.id.brand_apartment_item_count);
        // Both branches set the margin because holders are reused: a card first bound at position
        // 0 must lose its 5 dp margin when it is rebound elsewhere.
        if (helper.getAdapterPosition() == 0) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) root.getLayoutParams();
            params.leftMargin = DensityUtils.dp2px(mContext, 5f);
            root.setLayoutParams(params);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) root.getLayoutParams();
            params.leftMargin = DensityUtils.dp2px(mContext, -10f);
            root.setLayoutParams(params);
        }
        // Requests the image at the card's 240 × 120 dp pixel size, and the override below makes
        // Glide decode it at that same size.
        String url = NumberUtils.getResizedImageUrl(item.imageUrl, DensityUtils.dp2px(mContext, 240f), DensityUtils.dp2px(mContext, 120f));
        ImageLoader.load(mContext, url, ivImg, new RequestOptions()
                .transform(new MultiTransformation<>(new RoundedCornersTransformation(DensityUtils.dp2px(mContext, 5f), 0, RoundedCornersTransformation.CornerType.TOP)))
                .override(DensityUtils.dp2px(mContext, 240f), DensityUtils.dp2px(mContext, 120f)));
        nName.setText(item.estateName);
        // The shared typeface is optional; without it the price keeps the layout's font.
        if (AppContext.typeface != null)
            npMoney.setTypeface(AppContext.typeface);
        // A count of 0 or less shows "fully booked" instead of a count, e.g. 3 gives "3套".
        if (item.roomCount > 0) {
            nSuite.setText(item.roomCount + "套");
        } else {
            nSuite.setText("已满房");
        }
        // The int cast drops the fraction, so a minPrice of 1999.9 gives "¥1999/月起".
        setPriceText(npMoney, "¥" + (int) item.minPrice + "/月起");

    }

    private void setPriceText(TextView textView, String text) {
        // Draws the last three characters, "/月起", at 10 dp. For "¥1999/月起", length 8, the span
        // covers 5 to 8, so the text must have at least three characters.
        SpannableString ss = new SpannableString(text);
        int length = text.length();
        ss.setSpan(new AbsoluteSizeSpan(10, true), length - 3, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    @Override
    protected int getItemType(int entity) {
        return R.layout.home_page_brand_apartment_item;
    }

}
