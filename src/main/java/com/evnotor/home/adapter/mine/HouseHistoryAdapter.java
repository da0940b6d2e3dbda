/*
 * Binds a list of past house viewings. Each row shows the booked time, a cover image, area, layout
 * and decoration, the lowest monthly rent, tags, region, landlord and the user's ratings. convert
 * fills one row from a SearchHouseEntity.ResultListBean, and setPriceText styles the rent string
 * it builds. Tapping a tag opens the matching detail screen through onTagClick. Taps on the room
 * block, the rate button and the contract link go to the adapter's item-child click listener.
 */
package com.evnotor.home.adapter.mine;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.adapter.home.HouseTagAdapter;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.HouseShowTagEntity;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;
import com.evnotor.home.home.concentrated.ApartmentRoomDetailsActivity;
import com.evnotor.home.home.dispersive.DispersionDetailsActivity;
import com.evnotor.home.utils.NumberUtils;
import com.evnotor.home.utils.ImageLoader;
import com.evnotor.home.utils.ListUtils;
import com.evnotor.home.utils.ToastUtils;
import com.evnotor.home.utils.ViewStyleHelper;
import com.evnotor.home.widget.commonView.flowlayout.FlowLayout;
import com.evnotor.home.widget.commonView.flowlayout.TagFlowLayout;
import com.evnotor.home.widget.customView.CustomLoadMoreView;
import com.evnotor.home.widget.customView.StarRatingBar;

import java.util.ArrayList;
import java.util.List;

import online.bellenex.DensityUtils;
import online.bellenex.StringUtils;

public class HouseHistoryAdapter extends BaseMultiItemAdapter<SearchHouseEntity.ResultListBean> {


    /**
     * The load-more footer shows "没有更多行程啦~" (no more trips) once paging reports the end of the
     * list.
     */
    public HouseHistoryAdapter() {
        CustomLoadMoreView customLoadMoreView = new CustomLoadMoreView();
        customLoadMoreView.setEndText("没有更多行程啦~");
        setLoadMoreView(customLoadMoreView);
    }

    @Override
    protected int getItemType(int position) {
        return R.layout.item_look_house_history;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHouseEntity.ResultListBean item) {
        helper.setText(R.id.tv_look_house_time, item.bookTime);

        ImageView imageView = helper.getView(R.id.img);
        // The image URL is requested at 126×95 dp converted to pixels, and Glide overrides to the
        // same size, so the fetched image and the decoded bitmap both match the slot.
        String url = NumberUtils.getResizedImageUrl(item.imageUrl, DensityUtils.dp2px(this.mContext, 126.0F), DensityUtils.dp2px(this.mContext, 95.0F));
        ImageLoader.load(this.mContext, url, imageView, new RequestOptions().centerCrop().override(DensityUtils.dp2px(this.mContext, 126.0F), DensityUtils.dp2px(this.mContext, 95.0F)));

        // setGone shows the view when the flag is true and sets it GONE when false. Here the
        // full-rent label appears only when isFullRent is true.
        helper.setGone(R.id.tv_look_house_rent_out, item.isFullRent);
        helper.setText(R.id.name, item.name);
        if (item.getType() != 1) {
            helper.setText(R.id.model, item.getRoomArea() + " | " + item.getHouseType() + " | " + item.getDecorationDegree());
        } else {
            helper.setText(R.id.model, item.getRoomArea() + " | " + item.getHouseType() + " | " + item.getDecorationDegree());
        }

        TextView priceTV = helper.getView(R.id.price);

        if (AppContext.typeface != null) priceTV.setTypeface(AppContext.typeface);
        // The rent is parsed to a float and truncated to an int, so "2999.5" is shown as ¥2999/月.
        float valve = NumberUtils.toFloat(item.minRentPrice);
        setPriceText(priceTV, "¥" + (int) valve + "/月");

        TagFlowLayout ll = helper.getView(R.id.tfl_room_type);
        List<HouseShowTagEntity> tags = new ArrayList<>();
        List<HouseShowTagEntity> tempTags = ListUtils.emptyIfNull(item.showTagList);
        List<HouseShowTagEntity> iconTags = ListUtils.emptyIfNull(item.showIconList);
        // Icon tags are flagged with isShowIcon and placed before the plain tags. With no tags of
        // either kind the layout is hidden instead of bound to an empty adapter.
        for (int i = 0; i < iconTags.size(); i++) {
            iconTags.get(i).isShowIcon = true;
        }
        tags.clear();
        tags.addAll(iconTags);
        tags.addAll(tempTags);
        if (tags.size() > 0) {
            ll.setVisibility(View.VISIBLE);
            ll.setAdapter(new HouseTagAdapter(tags, this.mContext), true);
        } else {
            ll.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind, so a recycled row opens the item it now shows.
        ll.setOnTagClickListener((view, position, parent) ->
                onTagClick(item, view, position, parent)
        );

        // The zone is appended after a space only when non-empty. A null region concatenates as
        // "null", which the visibility check below hides when no zone follows it.
        String measureStatus = item.getRegion() +
                (item.getZone() != null && !StringUtils.isEmpty(item.getZone()) ? " " + item.getZone() : "");
        helper.setText(R.id.area, measureStatus);
        helper.setGone(R.id.area, !TextUtils.isEmpty(measureStatus) && !"null".equals(measureStatus));

        // The divider and landlord block are shown when landlordDisplay is 0 or isRate is 1. The
        // head image and name below are shown only for landlordDisplay 0.
        helper.setGone(R.id.line_room_and_rate, item.landlordDisplay == 0 || item.isRate == 1);
        helper.setGone(R.id.ll_look_house_landlord_root, item.landlordDisplay == 0 || item.isRate == 1);

        helper.setGone(R.id.iv_look_house_landlord_head, item.landlordDisplay == 0);
        ImageView iv_look_house_landlord_headIV = helper.getView(R.id.iv_look_house_landlord_head);
        String landlordHeadUrl = item.landlordHead;
        // String.valueOf turns a null head URL into "null" rather than throwing. The appended
        // query asks for a fill-crop to a 24 dp square in pixels, matching the Glide override, and
        // the round-head placeholder shows until the image loads.
        StringBuilder sb = new StringBuilder(String.valueOf(landlordHeadUrl));
        sb.append("?x-oss-process=image/resize,m_fill,h_");
        sb.append(DensityUtils.dp2px(this.mContext, 24.0F));
        sb.append(",w_");
        sb.append(DensityUtils.dp2px(this.mContext, 24.0F));
        sb.append(",limit_0");

        landlordHeadUrl = sb.toString();
        ImageLoader.load(this.mContext, landlordHeadUrl, iv_look_house_landlord_headIV,
                new RequestOptions().centerCrop()
                        .placeholder(R.mipmap.icon_round_head)
                        .override(DensityUtils.dp2px(this.mContext, 24.0F), DensityUtils.dp2px(this.mContext, 24.0F))
        );

        helper.setGone(R.id.tv_look_house_landlord_name, item.landlordDisplay == 0);
        helper.setText(R.id.tv_look_house_landlord_name, item.landlordName);

        TextView addRatesTV = helper.getView(R.id.tv_look_house_add_rate);
        // Any non-zero isRate gives the grey "已评价" (rated) outline, while 0 gives the darker "去评价"
        // (rate now) style. Both branches set the background, colour and text, so a recycled row
        // never keeps the old state.
        if (item.isRate != 0) {
            ViewStyleHelper.setBackgroundCompat(addRatesTV,
                    ViewStyleHelper.createRoundedDrawable(
                            ToastUtils.dp2px(0.5F),
                            "#C5C5C5",
                            ToastUtils.dp2px(2.0F),
                            null
                    ));
            addRatesTV.setTextColor(Color.parseColor("#C5C5C5"));
            addRatesTV.setText("已评价");
        } else {
            ViewStyleHelper.setBackgroundCompat(addRatesTV,
                    ViewStyleHelper.createRoundedDrawable(
                            ToastUtils.dp2px(0.5F),
                            "#999999",
                            ToastUtils.dp2px(2.0F),
                            null
                    ));
            addRatesTV.setTextColor(ContextCompat.getColor(this.mContext, R.color.font_333333));
            addRatesTV.setText("去评价");
        }

        // 查看合同的显示逻辑
        helper.setGone(R.id.tv_look_house_contract, item.landlordDisplay == 0);

        // The rating block is shown only for isRate 1. Inside it, the star bars are always set,
        // but each comment line is hidden when blank.
        helper.setGone(R.id.ll_look_house_rate_root, item.isRate == 1);

        StarRatingBar roomRateRating = helper.getView(R.id.rate_bar_look_house_room);
        roomRateRating.setStarProgress(item.roomRateScore);
        helper.setText(R.id.tv_look_house_room_rate_content, item.roomRateContent);
        helper.setGone(R.id.tv_look_house_room_rate_content, !StringUtils.isBlank(item.roomRateContent));

        StarRatingBar lookProgressRating = helper.getView(R.id.rate_bar_look_house_look);
        lookProgressRating.setStarProgress(item.experienceScore);
        helper.setText(R.id.tv_look_house_look_rate_content, item.experienceContent);
        helper.setGone(R.id.tv_look_house_look_rate_content, !StringUtils.isBlank(item.experienceContent));


        // These ids are registered as child clicks, so taps on them reach the
        // OnItemChildClickListener set on this adapter rather than the row's item click.
        helper.addOnClickListener(R.id.rl_loo_house_room_root);
        helper.addOnClickListener(R.id.tv_look_house_add_rate);
        helper.addOnClickListener(R.id.tv_look_house_contract);
    }

    /**
     * Type 1 opens the apartment room detail with the room id and the parsed minimum rent. Any
     * other type opens the dispersed detail with the main id and the room id. Returns false
     * whichever screen was opened.
     */
    private boolean onTagClick(SearchHouseEntity.ResultListBean item, View view, int position, FlowLayout parent) {
        if (item.getType() == 1) {
            ApartmentRoomDetailsActivity.start(this.mContext
                    , item.getId()
                    , NumberUtils.toFloat(item.getMinRentPrice())
            );
        } else {
            DispersionDetailsActivity.start(this.mContext
                    , item.getMainId()
                    , item.getId()
            );
        }
        return false;
    }

    /**
     * Precondition: text must have at least two characters, or the span start goes negative and
     * setSpan throws. For "¥2999/月" the length is 7, so the span covers indices 5 to 7, and the
     * true argument makes the size 10 dp.
     */
    public void setPriceText(TextView textView, String text) {
        SpannableString spannableString = new SpannableString(text);
        int units = text.length();
        // Shrinks the trailing "/月" unit
        spannableString.setSpan(new AbsoluteSizeSpan(10, true), units - 2, units, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }
}
