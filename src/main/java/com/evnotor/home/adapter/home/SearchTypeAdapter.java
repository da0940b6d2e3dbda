/*
 * Binds search suggestions into one layout: an icon and a header chosen by category type, a house
 * count, and a name in which the first match of the current keyword is tinted. The keyword is kept
 * in a field that setDataAndKeyword sets together with the data, so every row bound after that
 * call uses it.
 */
package com.evnotor.home.adapter.home;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnotor.home.R;
import com.evnotor.home.adapter.BaseMultiItemAdapter;
import com.evnotor.home.entity.searchHouse.SearchTypeDetailEntity;
import com.evnotor.home.utils.ViewStyleHelper;

import java.util.List;

import online.bellenex.StringUtils;

public class SearchTypeAdapter extends BaseMultiItemAdapter<SearchTypeDetailEntity> {

    private String keyword;

    @Override
    protected int getItemType(int position) {
        return R.layout.item_search_house_type_and_address;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchTypeDetailEntity item) {

        ImageView iconView = helper.getView(R.id.iv_search_type);

        String nameStaring = item.getCategoryName();

        String categoryHeadStaring;

        // Types 1 to 4 show a category label plus getCategoryDesc and keep getCategoryName as the
        // name. Type 5 uses the address and the POI name. Any other value uses the district and
        // the POI name, with the location icon.
        switch (item.getCategoryType()) {
            case 1:
                iconView.setImageResource(R.mipmap.icon_search_area);
                categoryHeadStaring = "区域-" + item.getCategoryDesc();
                break;
            case 2:
                iconView.setImageResource(R.mipmap.icon_search_metro);
                categoryHeadStaring = "地铁站-" + item.getCategoryDesc();
                break;
            case 3:
                iconView.setImageResource(R.mipmap.icon_search_business_area);
                categoryHeadStaring = "商圈-" + item.getCategoryDesc();
                break;
            case 4:
                iconView.setImageResource(R.mipmap.icon_search_house_estate);
                categoryHeadStaring = "小区-" + item.getCategoryDesc();
                break;
            case 5:
                iconView.setImageResource(R.mipmap.icon_search_location);
                categoryHeadStaring = "位置-" + item.getAddress();
                nameStaring = item.getPoiName();
                break;
            default:
                iconView.setImageResource(R.mipmap.icon_search_location);
                categoryHeadStaring = "位置-" + item.getDistrict();
                nameStaring = item.getPoiName();
                break;
        }

        helper.setText(R.id.tv_search_type_name, categoryHeadStaring);
        // The count view is shown for every type except 5, although its text is set in every case.
        helper.setGone(R.id.tv_search_house_count, item.getCategoryType() != 5);
        helper.setText(R.id.tv_search_house_count, item.getHouseCount() + "套");


        // An empty keyword, a null name or no match shows the name as plain text; the contains
        // check also ensures indexOf below never returns -1.
        if (StringUtils.isEmpty(keyword) || nameStaring == null || !nameStaring.contains(keyword)) {
            helper.setText(R.id.tv_search_name, nameStaring);
        } else {
            // Only the first occurrence is tinted. For example, name "ABAB" with keyword "AB"
            // tints indexes 0 to 2.
            int s = nameStaring.indexOf(keyword);
            SpannableString spanString = new SpannableString(nameStaring);
            //设置span，第一个参数为ForegroundColorSpan的对象，第二个参数为起始位置，第三个参数为终止位置，
            //第四个参数为模式
            ForegroundColorSpan span = new ForegroundColorSpan(ViewStyleHelper.getColorRes(R.color.font_ff8c07));
            spanString.setSpan(span, s, s + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_search_name, spanString);
        }


    }

    public void setDataAndKeyword(List<SearchTypeDetailEntity> list, String keyword) {
        // The keyword is stored before replaceData, so the rows redrawn by that call already use
        // it.
        this.keyword = keyword;
        replaceData(list);
    }

}
