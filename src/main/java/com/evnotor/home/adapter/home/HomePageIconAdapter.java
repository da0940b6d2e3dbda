/*
 * Binds home page icon entries, each a picture and a title, into one fixed item layout whose cell
 * size is derived from the screen width passed to the constructor.
 */
package com.evnotor.home.adapter.home;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.entity.home.HomePageIconItemEntity;
import com.evnotor.home.utils.ImageLoader;
import online.bellenex.DensityUtils;

public class HomePageIconAdapter extends BaseMultiItemAdapter<HomePageIconItemEntity> {

    private int screenWidth;

    public HomePageIconAdapter(int screenWidth) {
        super();
        this.screenWidth = screenWidth;
    }

    @Override
    protected int getItemType(int position) {
        return R.layout.home_page_icon_item;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageIconItemEntity item) {
        ImageView homePageIconItemImg = helper.getView(R.id.home_page_icon_item_img);
        TextView homePageIconItemName = helper.getView(R.id.home_page_icon_item_name);
        RelativeLayout homePageIconItemRelative = helper.getView(R.id.home_page_icon_item);

        // Width fits four cells into the screen width less 50dp. Height takes 11/20 of the width
        // less 30dp, subtracts 40dp and halves the result. For example, with screenWidth 1080 and
        // 3 px per dp, width is (1080-150)/4 = 232 and height is ((1080-90)*11/20 - 120)/2 =
        // (544-120)/2 = 212, all in integer arithmetic.
        ViewGroup.LayoutParams params = homePageIconItemRelative.getLayoutParams();

        //设置图片的相对于屏幕的宽高比
        params.width = (screenWidth - DensityUtils.dp2px(mContext, 50)) / 4 ;
        params.height = ((screenWidth - DensityUtils.dp2px(mContext, 30)) * 11 / 20 - DensityUtils.dp2px(mContext, 40)) / 2;

        //设置加载图片的Options
        ImageLoader.load(mContext, item.picUrl, homePageIconItemImg, new RequestOptions().centerCrop());

        homePageIconItemName.setText(item.title);

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
