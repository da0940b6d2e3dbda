/*
 * Binds estate entries to the same row layout that ApartmentListAdapter uses, through
 * BaseQuickAdapter's convert callback. Each row loads a center-cropped image with rounded corners
 * and shows the type name, the address, a monthly price and an optional room count. The price
 * string gets the shared price font from NumberUtils, and its last two characters are shrunk by
 * setPriceText.
 */
package com.evnotor.home.adapter.home.concentrated;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.entity.intellect.IntellectApartmentEntity;
import com.evnotor.home.utils.ImageLoader;
import com.evnotor.home.utils.NumberUtils;
import com.evnotor.home.widget.customView.RoundedCornersTransformation;

import java.util.ArrayList;

import online.bellenex.DensityUtils;

public class IntellectApartmentAdapter extends BaseQuickAdapter<IntellectApartmentEntity.EstateList, BaseViewHolder> {

    private Context context;

    public IntellectApartmentAdapter(Context context, ArrayList<IntellectApartmentEntity.EstateList> estateList) {
        // The layout is item_apartment_list, so the view ids looked up in convert must match those
        // in ApartmentListAdapter's ViewHolder.
        super(R.layout.item_apartment_list, estateList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, IntellectApartmentEntity.EstateList item) {

        ImageView img = helper.getView(R.id.img);
        TextView tvArea = helper.getView(R.id.tv_area);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvPrice = helper.getView(R.id.tv_price);
        TextView tvCount = helper.getView(R.id.tv_count);

        // Center crop runs first, then the corners are rounded with a 10dp radius converted to
        // pixels for this device.
        ImageLoader.load(context, item.imageUrl, img,new RequestOptions().centerCrop()
                .transform(new com.bumptech.glide.load.MultiTransformation<>(new RoundedCornersTransformation(DensityUtils.dp2px(context, 10), 0)))
        );

        tvName.setText(item.typeName);
        tvArea.setText(item.address);

        NumberUtils.setPriceFont(tvPrice);
        // The price is converted by NumberUtils.toFloat and cut to a whole number, so 1800.9 gives
        // "¥1800/月".
        setPriceText(tvPrice, "¥" + (int) NumberUtils.toFloat(item.price) + "/月");

        // The count is cleared when zero so a recycled row does not keep an old value.
        if (item.roomCount > 0) {
            tvCount.setText(item.roomCount + "");
        } else {
            tvCount.setText("");
        }
    }

    /**
     * Shrinks the last two characters to 10dp. For "¥1800/月" (length 7) the span covers 5 to 7,
     * which is the "/月" suffix.
     */
    private void setPriceText(TextView tv, String text) {
        SpannableString ss = new SpannableString(text);
        int length = text.length();
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(10, true);
        ss.setSpan(sizeSpan, length - 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }
}
