/*
 * Fills a ListView with estate rows: an image, a name, an address, an optional monthly starting
 * price and an optional room count. The caller passes a Context, then calls setEstateList before
 * the adapter is first asked for its count. getView reuses recycled rows through a ViewHolder
 * stored in the view's tag, and ButterKnife fills the holder's fields. setPriceText shrinks the
 * trailing unit text of the price string.
 */
package com.evnotor.home.adapter.home.concentrated;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.evnotor.home.R;
import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.ApartmentListEntity;
import com.evnotor.home.utils.ImageLoader;

import java.util.List;

public class ApartmentListAdapter extends BaseAdapter {
    /**
     * Stays null until setEstateList runs, and getCount calls size() on it directly, so the list
     * must be set before the adapter is attached.
     */
    private List<ApartmentListEntity.EstateListBean> estateList;
    private Context context;

    public ApartmentListAdapter(Context mContext) {
        context = mContext;
    }

    public void setEstateList(List<ApartmentListEntity.EstateListBean> estateList) {
        this.estateList = estateList;
    }

    @Override
    public int getCount() {
        return estateList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when the list has no recycled view to offer; otherwise the
        // holder stored in the tag is reused, which avoids repeating the id lookups.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_apartment_list, null);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ApartmentListEntity.EstateListBean bean = estateList.get(position);
        ImageLoader.load(context, bean.imageUrl, viewHolder.img, new RequestOptions().centerCrop());
        viewHolder.tvName.setText(bean.estateName);
        viewHolder.tvArea.setText(bean.address);
        // A row with minPrice of zero or less hides the price. The cast keeps only the whole part,
        // so 2500.7 is shown as 2500.
        if (bean.minPrice > 0) {
            viewHolder.tvPrice.setVisibility(View.VISIBLE);
            if (AppContext.typeface != null) {
                viewHolder.tvPrice.setTypeface(AppContext.typeface);
            }
            // For 2500 the text is "¥2500/月起", 8 characters long, and setPriceText shrinks
            // characters 5 to 8, which is the "/月起" suffix.
            setPriceText(viewHolder.tvPrice, "¥" + (int) bean.minPrice + "/月起");
        } else {
            viewHolder.tvPrice.setVisibility(View.GONE);
        }
        // The count is cleared explicitly when zero, because a recycled row would otherwise keep
        // the previous estate's number.
        if (bean.roomCount > 0) {
            viewHolder.tvCount.setText(bean.roomCount + "");
        } else {
            viewHolder.tvCount.setText("");
        }
        return convertView;
    }

    /**
     * 图片高度自适应
     */
    private void fitImageToScreen(ImageView image) {
        // The context must be an Activity or this cast throws. On a display 1080 pixels wide the
        // image gets a width of 1080 and a height of 1080 * 2 / 3 = 720.
        int ww = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getWidth();
        int hh = ww * 2 / 3;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(image.getLayoutParams());
        params.height = hh;
        params.width = ww;

        image.setLayoutParams(params);
    }

    /**
     * Sizes the last three characters at 10dp, so the text must be at least three characters long
     * or setSpan gets a negative start.
     */
    public void setPriceText(TextView tv, String text) {
        SpannableString ss = new SpannableString(text);
        int length = text.length();
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(10, true);
        ss.setSpan(sizeSpan, length - 3, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /**
     * The fields stay package-visible so the ViewBinding class can assign them.
     */
    static class ViewHolder {
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.tv_area)
        TextView tvArea;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_count)
        TextView tvCount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
