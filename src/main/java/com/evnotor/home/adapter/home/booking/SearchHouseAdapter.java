/*
 * Binds booking entries into one card layout. The same imageUrl is loaded twice, as a 126x95 dp
 * cover and as a 24 dp round avatar. Text fields are filled and a rented-out badge is toggled. The
 * price is drawn with a smaller suffix. Taps on the contact button and the detail area are
 * registered through addOnClickListener, so the base adapter's child-click handling receives them,
 * and the load-more footer shows a fixed end text.
 */
package com.evnotor.home.adapter.home.booking;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;
import com.evnotor.home.utils.ImageLoader;
import com.evnotor.home.utils.NumberUtils;
import com.evnotor.home.widget.customView.CustomLoadMoreView;

import online.bellenex.DensityUtils;
import online.bellenex.StringUtils;

/**
 * 我的预约和带租称的adapter
 */

public class SearchHouseAdapter extends BaseMultiItemAdapter<SearchHouseEntity.ResultListBean> {


    public SearchHouseAdapter() {
        CustomLoadMoreView myLoadMoreView = new CustomLoadMoreView();
        myLoadMoreView.setEndText("没有更多行程啦~");
        setLoadMoreView(myLoadMoreView);
    }

    @Override
    protected int getItemType(int size) {

        return R.layout.item_myhistory_book;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHouseEntity.ResultListBean item) {
        TextView price_dt = helper.getView(R.id.price);
        ImageView imageView = helper.getView(R.id.img);
        ImageView iv_contacts = helper.getView(R.id.iv_contacts);

        // The URL asks for the image at the view's pixel size, and the Glide override uses the
        // same size, so the decoded bitmap matches the 126x95 dp slot.
        String url = NumberUtils.getResizedImageUrl(item.imageUrl, DensityUtils.dp2px(mContext, 126), DensityUtils.dp2px(mContext, 95));
        ImageLoader.load(mContext, url, imageView, new RequestOptions().centerCrop().override(DensityUtils.dp2px(mContext, 126), DensityUtils.dp2px(mContext, 95)));
        /**
         * 基本信息
         */

        String s = NumberUtils.getResizedImageUrl(item.imageUrl, DensityUtils.dp2px(mContext, 24), DensityUtils.dp2px(mContext, 24));
        // The avatar reuses the listing's own imageUrl at 24 dp, circle-cropped, with a round
        // placeholder shown while it loads.
        ImageLoader.load(mContext, s, iv_contacts, new RequestOptions().centerCrop().circleCrop().placeholder(R.mipmap.icon_round_head).override(DensityUtils.dp2px(mContext, 24), DensityUtils.dp2px(mContext, 24)));
        // The zone is appended with a leading space only when it is present and non-empty: region
        // "A" and zone "B" give "A B", while an empty zone gives just "A".
        helper.setText(R.id.name, item.name)
                .setText(R.id.area, item.getRegion() + ((item.getZone() != null&&!StringUtils.isEmpty(item.getZone())) ? " " + item.getZone() : ""))
                .setText(R.id.tv_week_look, item.bookWeek)//周几带看
                .setText(R.id.tv_look_time, item.bookTime)//带看时间
                .setText(R.id.tv_contacts_name, item.landlordName)
                .addOnClickListener(R.id.tv_immediately_contact)
                .addOnClickListener(R.id.rl_house_detail);
        //根据是否已出租切换出租标记
        if (item.isFullRent) {//已经出租了
            helper.setVisible(R.id.tv_rent_out, true);
        } else {//未出租
            helper.setVisible(R.id.tv_rent_out, false);
        }
        //根据房屋合租类型分别显示房间类型
        if (item.getType() == 1) {
            helper.setText(R.id.model, item.getRoomArea() + " | " + item.getHouseType() + " | " + item.getDecorationDegree());

        } else if (item.getType() == 2) {
            helper.setText(R.id.model, item.getRoomArea() + " | " + item.getHouseType() + " | " + item.getDecorationDegree());

        }
        NumberUtils.setPriceFont(price_dt);
        // The int cast drops the fraction, so a minimum rent of 2500.8 shows as "¥2500/月".
        setPriceText(price_dt, "¥" + (int) NumberUtils.toDouble(item.minRentPrice) + "/月");

    }

    @Override
    public int getLoadMoreViewCount() {

        return super.getLoadMoreViewCount();
    }

    /**
     * Shrinks the last two characters to 10 dip (the true flag means density-independent units);
     * for "¥2500/月" that is "/月". The text must be at least two characters long or setSpan gets a
     * negative start.
     */
    public void setPriceText(TextView tx, String pricess) {
        SpannableString text = new SpannableString(pricess);//creates a spannable string with the text
        int length = pricess.length();

        //设置字体变化
        AbsoluteSizeSpan sp_15_dpi = new AbsoluteSizeSpan(10, true);
        text.setSpan(sp_15_dpi, length - 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tx.setText(text);//sets the spanned string in the textview
    }
}
